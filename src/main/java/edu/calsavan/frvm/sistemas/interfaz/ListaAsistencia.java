/*
 * Lists every stored attendance record from the attendance database, with one table row for each
 * record. onCreate runs a single query over asistencia in which two correlated subqueries count
 * each record's detail rows by estado. It then resolves the bedel name and the comision through
 * DAO and collects Asistencia objects. Finally it renders, for each record, its order number, date
 * and time, course with bedel, and the present and absent counts. The screen is read-only.
 */
package edu.calsavan.frvm.sistemas.interfaz;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import edu.calsavan.frvm.sistemas.R;
import edu.calsavan.frvm.sistemas.beans.Asistencia;
import edu.calsavan.frvm.sistemas.utilidades.DAO;
import edu.calsavan.frvm.sistemas.utilidades.DatabaseHelperAsistencias;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class ListaAsistencia extends Activity {

	private LinearLayout fondo;
	private TableLayout tablaAsistencias;
	/**
	 * Filled once in onCreate, then walked in the same order to build the rows.
	 */
	private ArrayList<Asistencia> asistenciasDelSistema;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		asistenciasDelSistema = new ArrayList<Asistencia>();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lista_asistencia);
		fondo = (LinearLayout) findViewById(R.id.fondo);
		fondo.setBackgroundColor(Color.WHITE);
		TextView lblTitulo = (TextView) findViewById(R.id.titulo);
		lblTitulo.setTextColor(Color.BLACK);
		tablaAsistencias = (TableLayout) findViewById(R.id.table_asistencias);
		DatabaseHelperAsistencias databaseHelper = new DatabaseHelperAsistencias(this);
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		String[] args = {""};
		// estado is compared with the strings 'true' and 'false', so the counts depend on the
		// detail rows storing the state as that text. For example, a record with 20 'true' rows
		// and 4 'false' rows shows 20 and 4.
		Cursor c = db.rawQuery(" SELECT " +
									  "asist._id," +
									  "asist.id_user," +
									  "asist.fecha_hora," +
									  "asist.id_comision," +
									  "(select count(*) from detalle_asistencia_alumnos where detalle_asistencia_alumnos.id_asistencia = asist._id and estado ='true')," +
									  " (select count(*) from detalle_asistencia_alumnos where detalle_asistencia_alumnos.id_asistencia = asist._id and estado ='false')" +
					  				" from asistencia asist" ,null);

		while(c.moveToNext()){
			Asistencia asistencia = new Asistencia();
			asistencia.set_id(c.getInt(0));
			asistencia.setPresentes(c.getInt(4));
			asistencia.setAusentes(c.getInt(5));
			asistencia.setBedel(DAO.levantarNombreUsuario(c.getString(1), this));
			// fecha_hora must be stored as yyyy-MM-dd HH:mm:ss. If parsing fails, the stack trace
			// is printed and the record keeps a null date.
			SimpleDateFormat formatoDelTexto = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date fecha=null;
			try {
				fecha = formatoDelTexto.parse(c.getString(2));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			asistencia.setFecha(fecha);
			asistencia.setComision(DAO.levantarComision(c.getString(3), this));
			asistenciasDelSistema.add(asistencia);
		}
		c.close();
		db.close();
		Iterator <Asistencia> iteradorAsistencias = asistenciasDelSistema.iterator();
		int i=0;
		while (iteradorAsistencias.hasNext()) {
			Asistencia asistenciaTemp = iteradorAsistencias.next();
			TableRow tr = new TableRow(this);
			// Even indices are shaded, the same as in the student list, so displayed rows 1, 3, 5
			// are light blue.
			if (i%2==0) {				
				tr.setBackgroundColor(Color.rgb(173,216,230));
			}
			TextView orden = new TextView(this);
			orden.setText(""+(i+1));
			orden.setTextSize(15);
			orden.setWidth(40);
			orden.setGravity(Gravity.CENTER);
			orden.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT));
			orden.setTextColor(Color.BLACK);
			tr.addView(orden);

			TextView fecha = new TextView(this);
			fecha.setWidth(130);
			// Shows day/month and time only, without the year.
			SimpleDateFormat formatoFecha = new SimpleDateFormat("dd/MM HH:mm");
			fecha.setText(formatoFecha.format(asistenciaTemp.getFecha()));
			fecha.setGravity(Gravity.CENTER);
			fecha.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT));
			fecha.setTextColor(Color.BLACK);
			tr.addView(fecha);

			TextView comision = new TextView(this);
			// The text reads curso, then " - ", then the materia name, then the bedel name in
			// upper case inside parentheses.
			comision.setText(asistenciaTemp.getComision().getCurso()+" - "+asistenciaTemp.getComision().getNombre()+" ("+asistenciaTemp.getBedel().toUpperCase() +")");
			comision.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			comision.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.MATCH_PARENT,1));
			comision.setTextColor(Color.BLACK);
			tr.addView(comision);

			TextView txtPresente = new TextView(this);
			txtPresente.setText(String.valueOf(asistenciaTemp.getPresentes()));
			txtPresente.setWidth(50);
			txtPresente.setGravity(Gravity.CENTER);
			txtPresente.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT));
			txtPresente.setTextColor(Color.BLACK);
			tr.addView(txtPresente);

			TextView txtAusente = new TextView(this);
			txtAusente.setText(String.valueOf(asistenciaTemp.getAusentes()));
			txtAusente.setWidth(50);
			txtAusente.setGravity(Gravity.CENTER);
			txtAusente.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT));
			txtAusente.setTextColor(Color.BLACK);
			// Gives every row a height of at least 50, even when its text is short.
			tr.setMinimumHeight(50);
			tr.addView(txtAusente);
			tablaAsistencias.addView(tr);
			i++;
		}

	}


}
