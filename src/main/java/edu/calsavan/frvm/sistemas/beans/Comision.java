/*
 * Describes one comision of a subject: its course, academic year, specialty, plan, subject,
 * comision code, database id and display name, plus its hour and its student and teacher lists.
 * The hour and the lists are not set by either constructor; they are filled afterwards through
 * setHora and the live lists that the getters return.
 */
package edu.calsavan.frvm.sistemas.beans;

import java.util.ArrayList;

public class Comision {
    private String curso;
    private String anoacademi;
    private String especialid;
    private String plan;
    private String materia;
    private String comision;
    private String idPostgres;
    private String nombre;
    /**
     * Neither constructor sets hora, so it stays null until setHora is called.
     */
    private String hora;
    /**
     * Both lists are initialized where they are declared, so every instance starts with empty,
     * non-null lists whichever constructor is used.
     */
    private ArrayList<Alumno> alumnos = new ArrayList<Alumno>();
    private ArrayList<Docente> docentes = new ArrayList<Docente>();

    public Comision() {
    }

    public Comision(String curso, String anoacademi, String especialid, String plan, String materia, String comision, String idPostgres, String nombre) {
        this.curso = curso;
        this.anoacademi = anoacademi;
        this.especialid = especialid;
        this.plan = plan;
        this.materia = materia;
        this.comision = comision;
        this.idPostgres = idPostgres;
        this.nombre = nombre;
    }

    public String getCurso() {
        return this.curso;
    }

    public void setCurso(String curso) {
        this.curso = curso;
    }

    public void setAnoacademi(String anoacademi) {
        this.anoacademi = anoacademi;
    }

    public String getIdPostgres() {
        return this.idPostgres;
    }

    public void setIdPostgres(String idPostgres) {
        this.idPostgres = idPostgres;
    }

    public String getNombre() {
        return this.nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getHora() {
        return this.hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    /**
     * Returns the list itself rather than a copy, so callers add students to this Comision in
     * place.
     */
    public ArrayList<Alumno> getAlumnos() {
        return this.alumnos;
    }

    public ArrayList<Docente> getDocentes() {
        return this.docentes;
    }

    /**
     * Spinner label. AsistenciaTest expects "Algoritmos   - 1": the DAO returns nombre as
     * "Algoritmos  " with trailing blanks, then " - " is added, then the comision code "1".
     */
    public String toString() {
        return this.nombre + " - " + this.comision;
    }
}
