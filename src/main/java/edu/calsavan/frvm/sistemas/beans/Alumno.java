/*
 * Holds one student's database id, surname and legajo, plus an integer estado. The three-argument
 * constructor leaves estado at its default of 0.
 */
package edu.calsavan.frvm.sistemas.beans;

public class Alumno {
    private String idPostgres;
    private String apellido;
    private String legajo;
    private int estado;

    public Alumno(String idPostgres, String apellido, String legajo) {
        this.idPostgres = idPostgres;
        this.apellido = apellido;
        this.legajo = legajo;
    }

    public Alumno(String idPostgres, String apellido, String legajo, int estado) {
        // Delegates the shared fields to the three-argument constructor, so only estado is set
        // here.
        this(idPostgres, apellido, legajo);
        this.estado = estado;
    }

    public String getApellido() {
        return this.apellido;
    }

    public String getLegajo() {
        return this.legajo;
    }

    public int getEstado() {
        return this.estado;
    }
}
