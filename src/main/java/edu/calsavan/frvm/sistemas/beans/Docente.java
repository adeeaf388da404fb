/*
 * Immutable teacher entry with a database id, surname and legajo. Unlike Alumno, it carries no
 * estado.
 */
package edu.calsavan.frvm.sistemas.beans;

public class Docente {
    private String idPostgres;
    private String apellido;
    private String legajo;

    public Docente(String idPostgres, String apellido, String legajo) {
        this.idPostgres = idPostgres;
        this.apellido = apellido;
        this.legajo = legajo;
    }

    public String getApellido() {
        return this.apellido;
    }

    public String getLegajo() {
        return this.legajo;
    }
}
