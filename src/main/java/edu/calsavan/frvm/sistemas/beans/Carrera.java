/*
 * Immutable carrera entry made of a database id, a name and a code.
 */
package edu.calsavan.frvm.sistemas.beans;

public class Carrera {
    private int idPostgres;
    private String nombre;
    private String codigo;

    public Carrera(int idPostgres, String nombre, String codigo) {
        this.idPostgres = idPostgres;
        this.nombre = nombre;
        this.codigo = codigo;
    }

    public int getIdPostgres() {
        return this.idPostgres;
    }

    /**
     * Only the name is returned, so spinners and String.valueOf show the carrera's name alone.
     */
    public String toString() {
        return this.nombre;
    }
}
