/*
 * Fills the dependent career, course and commission Spinners from the local database. The activity
 * and the three spinners are shared through static fields that must be assigned before either
 * method runs. onListaCarreraClick loads the selected Carrera's courses for
 * Configuration.anioAcademico into listaCurso. onListaCursoClick loads into listaComision only the
 * selected course's commissions that have a fecha_dictado row for today. Neither method refreshes
 * any list other than the one it fills.
 */
package edu.calsavan.frvm.sistemas.interfaz;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import edu.calsavan.frvm.sistemas.beans.Carrera;
import edu.calsavan.frvm.sistemas.beans.Comision;
import edu.calsavan.frvm.sistemas.beans.Curso1;
import edu.calsavan.frvm.sistemas.utilidades.Configuration;
import edu.calsavan.frvm.sistemas.utilidades.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Implementación del patrón de diseño Mediador.
 * Clase que genera la lista de objetos hijos en la jerarquia Carrera > Curso > Comisión
 * @see Carrera
 * @see Curso1
 * @see Comision
 */
public class SpinnerHandler {

	/**
	 * Static, so both methods share them without an instance; each holds whatever was assigned
	 * last.
	 */
	public static Spinner listaCarrera;
	public static Spinner listaCurso;
	public static Spinner listaComision;
	public static Activity actividad;
	
	/**
	 * Metodo que llena la lista de cursos a partir de la carrera seleccionada
	 */
	public static void onListaCarreraClick () {
		ArrayList<Curso1> curso = new ArrayList<Curso1>();
		DatabaseHelper databaseHelper = new DatabaseHelper(actividad);
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		// Both values are bound as strings: the selected career's id_postgres and the academic
		// year. With nothing selected, getSelectedItem returns null and the call on it throws.
		String[] args = new String[]{ (String.valueOf(((Carrera)listaCarrera.getSelectedItem()).getIdPostgres())), String.valueOf(Configuration.anioAcademico)};
		Cursor c = db.rawQuery(" SELECT curso1.id_postgres,curso1.codigo,curso1.especialid,curso1.anoacademi, curso1.hd, curso1.hh  FROM curso1 INNER JOIN carrera ON (curso1.especialid = carrera.id_postgres) WHERE carrera.id_postgres=? and curso1.anoacademi=?",args);
		while(c.moveToNext()) {
			// Constructor arguments follow the select order; columns 4 and 5, hd and hh, are read
			// as ints.
			curso.add(new Curso1(
					c.getString(0),
					c.getString(1),
					c.getString(2),
					c.getString(3),
					c.getInt(4),
					c.getInt(5)
					));
		}
		c.close();
		db.close();
		
		// An empty result still installs an adapter, which leaves listaCurso empty.
		ArrayAdapter<Curso1> adaptador = new ArrayAdapter<Curso1>(actividad,android.R.layout.simple_spinner_item, curso);
		adaptador.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		listaCurso.setAdapter(adaptador);
	}
	
	/**
	 * Metodo que llena la lista de comisiones a partir del curso seleccionado
	 */
	public static void onListaCursoClick () {
		ArrayList<Comision> comision = new ArrayList<Comision>();
		SQLiteDatabase db = new DatabaseHelper(actividad).getWritableDatabase();
		Calendar calendario = new GregorianCalendar();
		// Today's date in yyyy-MM-dd form is compared with fecha_dictado.fecha, so only
		// commissions taught on the current day are listed.
		SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd");
		String[] args = new String[]{ 
				((Curso1)listaCurso.getSelectedItem()).getCodigo(),
				formato.format(calendario.getTime())
		};
		// The materia key is built as especialid-plan-materia; for example, 5, 2008 and 12 give
		// '5-2008-12'. The fecha_dictado key puts Configuration.codigoUTN in front of that and
		// anoacademi and comision after it, all joined with dashes.
		String sqlComisiones = " SELECT comision.curso,comision.anoacademi,comision.especialid, comision.plan, comision.materia, comision.comision, comision.id_postgres, materia.nombre FROM comision " +
				"INNER JOIN curso1 ON (comision.curso = curso1.codigo)" +
				" INNER JOIN materia ON (materia.id_postgres = comision.especialid || '-' || comision.plan || '-' || comision.materia)" +
				" INNER JOIN fecha_dictado ON (fecha_dictado.comision = '" + Configuration.codigoUTN + "-'|| comision.especialid || '-' || comision.plan || '-' || comision.materia || '-' || comision.anoacademi || '-' || comision.comision)" +
				" where comision.curso=? and fecha_dictado.fecha = ?";
		Cursor c = db.rawQuery(sqlComisiones,args);
		
		while(c.moveToNext()) {
			// Eight string columns in select order; the last one is the subject name.
			comision.add(new Comision(
					c.getString(0),
					c.getString(1),
					c.getString(2),
					c.getString(3),
					c.getString(4),
					c.getString(5),
					c.getString(6),
					c.getString(7)
					));
		}
		c.close();
		db.close();
		ArrayAdapter<Comision> adaptador = new ArrayAdapter<Comision>(actividad,android.R.layout.simple_spinner_item, comision);
		adaptador.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		listaComision.setAdapter(adaptador);
	}
	
}
