/*
 * Mutable record of one attendance session: its date, the Comision it belongs to, the bedel who
 * took it, and the counts of present and absent students. Every field is filled through setters
 * after the no-argument constructor; _id can be written but has no getter.
 */
package edu.calsavan.frvm.sistemas.beans;

import java.util.Date;

public class Asistencia {
    private int _id;
    private Date fecha;
    private Comision comision;
    private String bedel;
    /**
     * presentes and ausentes are separate counts. Nothing here ties them to each other or to the
     * size of the comision's student list.
     */
    private int presentes;
    private int ausentes;

    public Asistencia() {
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public Date getFecha() {
        return this.fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public Comision getComision() {
        return this.comision;
    }

    public void setComision(Comision comision) {
        this.comision = comision;
    }

    public String getBedel() {
        return this.bedel;
    }

    public void setBedel(String bedel) {
        this.bedel = bedel;
    }

    public int getPresentes() {
        return this.presentes;
    }

    public void setPresentes(int presentes) {
        this.presentes = presentes;
    }

    public int getAusentes() {
        return this.ausentes;
    }

    public void setAusentes(int ausentes) {
        this.ausentes = ausentes;
    }
}
