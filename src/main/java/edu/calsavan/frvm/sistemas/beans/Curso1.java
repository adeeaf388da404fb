/*
 * Holds one course record in mutable fields with getters and setters. The six-argument constructor
 * fills every field except the integer id, which stays 0 until setId is called.
 */
package edu.calsavan.frvm.sistemas.beans;

public class Curso1 {
    private String anoacademi;
    private String codigo;
    private String especialid;
    private int hd;
    private int hh;
    private String idPostgres;
    private int id;

    public Curso1() {
    }

    /**
     * The anio argument is stored in anoacademi. The id field is not touched here, so it keeps its
     * default of 0.
     */
    public Curso1(String idPostgres, String codigo, String especialid, String anio, int hd, int hh) {
        this.idPostgres = idPostgres;
        this.codigo = codigo;
        this.especialid = especialid;
        this.anoacademi = anio;
        this.hd = hd;
        this.hh = hh;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCodigo() {
        return this.codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getIdPostgres() {
        return this.idPostgres;
    }

    public void setIdPostgres(String idPostgres) {
        this.idPostgres = idPostgres;
    }

    public String getEspecialid() {
        return this.especialid;
    }

    public void setEspecialid(String especialid) {
        this.especialid = especialid;
    }

    public String getAnoacademi() {
        return this.anoacademi;
    }

    public void setAnoacademi(String anoacademi) {
        this.anoacademi = anoacademi;
    }

    public int getHd() {
        return this.hd;
    }

    public void setHd(int hd) {
        this.hd = hd;
    }

    public int getHh() {
        return this.hh;
    }

    public void setHh(int hh) {
        this.hh = hh;
    }

    /**
     * Returns only codigo, so anything that shows this object through toString shows just the
     * code. Returns null when codigo was never set.
     */
    public String toString() {
        return this.codigo;
    }
}
