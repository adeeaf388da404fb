/*
 * Saves one attendance session to the local SQLite database. It writes one header row into
 * asistencia with the commission, the user id from the activity's extras, the current timestamp
 * and the hour. It then reads the highest _id back and writes one detail row per student and one
 * per teacher, each holding the checked state of that person's button. It reads comision,
 * botonesAlumnos and botonesDocentes from ListaAlumno and relies on the button lists being in the
 * same order as comision's alumnos and docentes.
 */
package edu.calsavan.frvm.sistemas.interfaz;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import edu.calsavan.frvm.sistemas.utilidades.DatabaseHelperAsistencias;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GestorDataBase {
    Bundle bundle;

    /**
     * The intent extras must hold id_bedel. If the key is absent, getInt returns 0 and that 0 is
     * stored as the user id.
     */
    public void guardarAsistencia(ListaAlumno listaCurso) {
        this.bundle = listaCurso.getIntent().getExtras();
        DatabaseHelperAsistencias databaseHelper = new DatabaseHelperAsistencias(listaCurso);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        String[] args = {String.valueOf(listaCurso.comision.getIdPostgres()), String.valueOf(this.bundle.getInt("id_bedel")), String.valueOf(listaCurso.comision.getHora())};
        Date date = new Date();
        // The timestamp uses local time in yyyy-MM-dd HH:mm:ss format and is written straight into
        // the SQL text. The other three values are bound as parameters.
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        db.execSQL("INSERT INTO asistencia (id_comision, id_user, fecha_hora, hora) VALUES (?,?,'" + dateformat.format(date) + "',?) ", args);
        // id of the attendance row just inserted
        Cursor c = db.rawQuery("SELECT MAX(_id) from asistencia;", null);
        // A new cursor sits before its first row, so this move is needed before getInt can read
        // the single aggregate row.
        c.moveToNext();
        int idAsistencia = c.getInt(0);
        c.close();
        for (int i = 0; i < listaCurso.comision.getAlumnos().size(); i++) {
            // The student key is the commission's postgres id, a hyphen, then the legajo, so
            // commission 12 with legajo 4501 gives 12-4501. The state is bound as the text true or
            // false.
            String[] argsAlumno = {listaCurso.comision.getIdPostgres() + "-" + listaCurso.comision.getAlumnos().get(i).getLegajo(), String.valueOf(listaCurso.botonesAlumnos.get(i).isChecked()), String.valueOf(idAsistencia)};
            db.execSQL("INSERT INTO detalle_asistencia_alumnos(id_alumno, estado, id_asistencia) VALUES(?,?,?)", argsAlumno);
        }
        // Teachers follow the same key pattern but go into their own detail table, matched by
        // index against botonesDocentes.
        for (int i = 0; i < listaCurso.comision.getDocentes().size(); i++) {
            String[] argsDocente = {listaCurso.comision.getIdPostgres() + "-" + listaCurso.comision.getDocentes().get(i).getLegajo(), String.valueOf(listaCurso.botonesDocentes.get(i).isChecked()), String.valueOf(idAsistencia)};
            db.execSQL("INSERT INTO detalle_asistencia_docentes(id_docente, estado, id_asistencia) VALUES(?,?,?)", argsDocente);
        }
        db.close();
    }
}
