/*
 * Pairs one Alumno with a detail id and a Boolean attendance state. All three are set in the
 * constructor and can be replaced through the setters.
 */
package edu.calsavan.frvm.sistemas.beans;

public class DetalleAsistenciaAlumno {
    /**
     * This is a boxed Boolean, so it can be null as well as true or false.
     */
    private Boolean estado;
    private int _idDetalle;
    private Alumno persona;

    public DetalleAsistenciaAlumno(int _idDetalle, Alumno persona, Boolean estado) {
        this._idDetalle = _idDetalle;
        this.persona = persona;
        this.estado = estado;
    }

    public int get_idDetalle() {
        return this._idDetalle;
    }

    public void set_idDetalle(int _idDetalle) {
        this._idDetalle = _idDetalle;
    }

    public Alumno getPersona() {
        return this.persona;
    }

    public void setPersona(Alumno persona) {
        this.persona = persona;
    }

    public Boolean getEstado() {
        return this.estado;
    }

    public void setEstado(Boolean estado) {
        this.estado = estado;
    }
}
