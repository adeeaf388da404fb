/*
 * Builds the attendance-taking screen for one comision, whose id arrives in the launching Intent
 * under "idComision". onCreate runs a fixed sequence of SQLite reads: the comision header for
 * today's date, its teachers' surnames, the regular students, then the students with estado -1,
 * and finally the teachers. Each person becomes a table row with a ToggleButton, and those buttons
 * are kept in botonesAlumnos or botonesDocentes. onAcceptClick shows a dialog with the present and
 * absent student counts, and confirming it saves through GestorDataBase and returns to Menu. The
 * back key opens a second dialog that returns to Menu without saving.
 */
package edu.calsavan.frvm.sistemas.interfaz;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.DigitalClock;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import edu.calsavan.frvm.sistemas.R;
import edu.calsavan.frvm.sistemas.beans.Alumno;
import edu.calsavan.frvm.sistemas.beans.Comision;
import edu.calsavan.frvm.sistemas.beans.Docente;
import edu.calsavan.frvm.sistemas.utilidades.Configuration;
import edu.calsavan.frvm.sistemas.utilidades.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class ListaAlumno extends Activity {

	private Button btnAceptar;
	private TextView lblDocente,lblMateria;
	private LinearLayout fondo;
	TableLayout tablaAlumnos;
	TableLayout tablaDocentes;
	/**
	 * The toggle at index i is the one built for comision.getAlumnos().get(i), so this list and
	 * the student list stay aligned by position.
	 */
	ArrayList <ToggleButton> botonesAlumnos=new ArrayList<ToggleButton>();
	/**
	 * Aligned by position with comision.getDocentes(), in the same way as botonesAlumnos.
	 */
	ArrayList <ToggleButton> botonesDocentes=new ArrayList<ToggleButton>();
	private DigitalClock reloj;
	Bundle bundle;
	/**
	 * Filled only in onCreate: first with the header values, then with the student and teacher
	 * lists that drive the rows.
	 */
	Comision comision;
	Spinner listaCurso;
	private Context context;
	private TextView textCurso;
	private TextView textFecha;
	private TextView textDocente;
	ProgressBar progressBar;
	int progreso=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.lista_curso);
		fondo = (LinearLayout) findViewById(R.id.fondo);
		fondo.setBackgroundColor(Color.WHITE);

		btnAceptar=(Button) findViewById(R.id.aceptar);
		tablaAlumnos=(TableLayout) findViewById(R.id.tabla_alumnos);
		tablaDocentes=(TableLayout) findViewById(R.id.tabla_docentes);
		textCurso=(TextView) findViewById(R.id.textCurso);
		textFecha=(TextView) findViewById(R.id.lblFecha);
		textDocente=(TextView) findViewById(R.id.textDocente);
		lblDocente=(TextView) findViewById(R.id.lblDocente);
		lblDocente.setTextColor(Color.BLACK);
		lblMateria=(TextView) findViewById(R.id.lblMateria);
		lblMateria.setTextColor(Color.BLACK);
		reloj= (DigitalClock) findViewById (R.id.digitalClock1);
		context = getApplicationContext();
		reloj.setTextColor(Color.BLACK);
		// The extras are expected to carry "idComision" as a String; guardar also reads "id_bedel"
		// as an int.
		bundle=this.getIntent().getExtras();
		comision= new Comision();
		DatabaseHelper databaseHelper = new DatabaseHelper(this);
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		Date date = new Date();
		String DATE_FORMAT = "dd/MM/yyyy";
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
		textFecha.setText(sdf.format(date));
		textFecha.setTextColor(Color.BLACK);
		Calendar calendario = new GregorianCalendar();
		// Today's date in yyyy-MM-dd form, zero-padded, is the value compared with
		// fecha_dictado.fecha, so only a comision that has a class scheduled today yields a
		// header.
		SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd");
		String []args={bundle.getString("idComision"),formato.format(calendario.getTime())};
		// Both joins compare keys built by concatenating comision columns with '-'. The
		// fecha_dictado key also starts with Configuration.codigoUTN, so any change to the key
		// format must be made on both sides.
		Cursor c=db.rawQuery(" SELECT comision.id_postgres, comision.anoacademi, materia.nombre, comision.curso, fecha_dictado.hora " +
								"from comision " +
								"INNER JOIN materia " +
								"ON (materia.id_postgres = comision.especialid || '-' || comision.plan || '-' || comision.materia) " +
								"INNER JOIN fecha_dictado " +
								"ON (fecha_dictado.comision = '" + Configuration.codigoUTN + "-'|| comision.especialid || '-' || comision.plan || '-' || comision.materia || '-' || comision.anoacademi || '-' || comision.comision) " +
								"where comision.id_postgres =? and fecha_dictado.fecha = ?",args);
		// When several rows match, each one overwrites the previous values, so the header shows
		// the last row returned.
		while(c.moveToNext()){
			comision.setIdPostgres(c.getString(0));
			comision.setAnoacademi(c.getString(1));
			comision.setNombre(c.getString(2));
			comision.setCurso(c.getString(3));
			comision.setHora(c.getString(4));
		}
		// Drops the last two characters of the materia name before adding the curso and hora. For
		// example, a 10-character name keeps its first 8 characters.
		textCurso.setText(comision.getNombre().substring(0,comision.getNombre().length()-2)+" ("+ comision.getCurso() +")"+ " Hora: "+comision.getHora());
		textCurso.setTextColor(Color.BLACK);
		String []ar={bundle.getString("idComision")};
		c.close();
		// Reads only the surnames, sorted, for the header line; the full teacher rows are read
		// again further down.
		c = db.rawQuery("SELECT  persona.apellido "+
				" FROM \t"+
				"docente, persona,"+
						" comision,"+
						" docente_curso"+
						" WHERE"+
				" docente.id_postgres = persona.id_postgres"+
				" AND docente.legajo = docente_curso.legajo"+
						" AND comision.id_postgres = docente_curso.id_postgres_comision"+
						" AND comision.id_postgres = ?" +
						" order by persona.apellido;",ar);
		String auxiliar="";
		while(c.moveToNext()){
			// A separator is added only once text already exists, so the rows "A" and "B" give "A,
			// B" with no leading comma.
			auxiliar+=(auxiliar.length()>0 ? ", " : "") +c.getString(0);
		}

		textDocente.setText(auxiliar);
		textDocente.setTextColor(Color.BLACK);
		TableRow trAlumnos=new TableRow(this);
		// The separator uses MATCH_PARENT in both directions with weight 1, so it fills the whole
		// row.
		trAlumnos.setMinimumHeight(50);
		TextView sepAlumnos = new TextView(this);
		sepAlumnos.setText("Alumnos");
		sepAlumnos.setGravity(Gravity.CENTER);
		sepAlumnos.setLayoutParams(new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
		sepAlumnos.setBackgroundColor(Color.rgb(155, 155, 155));
		sepAlumnos.setTextColor(Color.WHITE);
		trAlumnos.addView(sepAlumnos);
		// The "Alumnos" header row goes in before any student row, so it stays at the top of the
		// table.
		tablaAlumnos.addView(trAlumnos);
		String[] args1={ String.valueOf(comision.getIdPostgres())};    
		c.close();
		// The first pass loads only students whose estado is not -1, sorted by surname. DISTINCT
		// removes the duplicate rows the joins can produce.
		c=db.rawQuery(" SELECT  distinct alumno.id_postgres, persona.apellido, alumno.legajo, alumno_curso.estado FROM persona "+ 
				"INNER JOIN alumno ON (alumno.id_postgres = persona.id_postgres) "+
				"INNER JOIN alumno_curso ON (alumno_curso.legajo= alumno.legajo) "+
				"INNER JOIN comision ON (alumno_curso.id_postgres_comision = comision.id_postgres)"+
				"WHERE comision.id_postgres=? " +
				"and alumno_curso.estado <> -1 " +
				"ORDER BY persona.apellido;",args1);
		while(c.moveToNext()){
			comision.getAlumnos().add(new Alumno(c.getString(0), c.getString(1), c.getString(2), c.getInt(3)));
		}
		c.close();
		// The second pass appends the estado -1 students, also sorted. The final list therefore
		// shows every regular student alphabetically, followed by the free ones.
		c=db.rawQuery(" SELECT  distinct alumno.id_postgres, persona.apellido, alumno.legajo, alumno_curso.estado FROM persona "+ 
				"INNER JOIN alumno ON (alumno.id_postgres = persona.id_postgres) "+
				"INNER JOIN alumno_curso ON (alumno_curso.legajo= alumno.legajo) "+
				"INNER JOIN comision ON (alumno_curso.id_postgres_comision = comision.id_postgres)"+
				"WHERE comision.id_postgres=? " +
				"and alumno_curso.estado = -1 " +
				"ORDER BY persona.apellido;",args1);
		while(c.moveToNext()){
			comision.getAlumnos().add(new Alumno(c.getString(0), c.getString(1), c.getString(2), c.getInt(3)));
		}
		
		for (int i = 0; i < comision.getAlumnos().size(); i++) {
			TableRow tr = new TableRow(this);
			// Even indices get the light-blue fill. Those are the rows numbered 1, 3, 5 on screen,
			// because orden shows i+1.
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

			TextView legajo = new TextView(this);
			legajo.setWidth(100);
			legajo.setText(String.valueOf(comision.getAlumnos().get(i).getLegajo()));
			legajo.setGravity(Gravity.CENTER);
			legajo.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT));
			legajo.setTextColor(Color.BLACK);
			tr.addView(legajo);

			TextView apellidoNombre = new TextView(this);
			apellidoNombre.setText(comision.getAlumnos().get(i).getApellido());
			apellidoNombre.setGravity(Gravity.CENTER_VERTICAL);
			apellidoNombre.setLayoutParams(new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,1));
			apellidoNombre.setTextColor(Color.BLACK);
			apellidoNombre.setTextSize(20);
			tr.addView(apellidoNombre);

			ToggleButton boton = new ToggleButton(this);
			boton.setWidth(120);
			boton.setTextSize(12);
			
			// A free student gets a disabled, unchecked "Libre" toggle and red text. Because it
			// stays unchecked, the confirmation dialog still counts it as absent.
			if(comision.getAlumnos().get(i).getEstado()==-1){
				boton.setTextOff("Libre");
				boton.setChecked(false);
				boton.setEnabled(false);
				apellidoNombre.setTextColor(Color.RED);
				legajo.setTextColor(Color.RED);
				orden.setTextColor(Color.RED);
			}else{
				boton.setTextOn("Presente");
				boton.setTextOff("Ausente");
				boton.setChecked(true);
			}
			// Inserting at i appends, because i always equals the list's current size at this
			// point.
			botonesAlumnos.add(i,boton);
			tr.addView(botonesAlumnos.get(i));
			tablaAlumnos.addView(tr);
		}
		TableRow trDocentes=new TableRow(this);
		trDocentes.setMinimumHeight(50);
		TextView sepDocentes = new TextView(this);
		sepDocentes.setText("Docentes");
		sepDocentes.setGravity(Gravity.CENTER);
		sepDocentes.setLayoutParams(new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
		sepDocentes.setBackgroundColor(Color.rgb(155, 155, 155));
		sepDocentes.setTextColor(Color.WHITE);
		trDocentes.addView(sepDocentes);		
		// This separator row is added to tablaAlumnos, after the last student row, while the
		// teacher rows themselves go into tablaDocentes.
		tablaAlumnos.addView(trDocentes);
		String []args3={String.valueOf(comision.getIdPostgres())};
		c.close();
		// This query has no ORDER BY, so teacher rows appear in whatever order SQLite returns
		// them.
		c=db.rawQuery( "SELECT  docente.id_postgres, persona.apellido, docente.legajo "+
				" FROM \t"+
				"docente, persona,"+
						" comision,"+
						" docente_curso"+
						" WHERE"+
				" docente.id_postgres = persona.id_postgres"+
				" AND docente.legajo = docente_curso.legajo"+
						" AND comision.id_postgres = docente_curso.id_postgres_comision"+
						" AND comision.id_postgres = ?",args3);
		while(c.moveToNext()){
			comision.getDocentes().add(new Docente(c.getString(0), c.getString(1), c.getString(2)));
		}
		c.close();
		// The database closes after the last query; everything that follows works only from the
		// lists in comision.
		db.close();
		for (int i = 0; i < comision.getDocentes().size(); i++) {
			TableRow tr = new TableRow(this);

			// Teacher rows shade the odd indices, the opposite of the student table.
			if (i%2==1) {				
				tr.setBackgroundColor(Color.rgb(173,216,230));
			}
			TextView orden = new TextView(this);
			orden.setTextSize(15);
			orden.setWidth(40);
			orden.setGravity(Gravity.CENTER);
			orden.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT));
			orden.setText(""+(i+1));
			orden.setTextColor(Color.BLACK);
			tr.addView(orden);

			TextView legajo = new TextView(this);
			legajo.setText(String.valueOf(comision.getDocentes().get(i).getLegajo()));
			legajo.setWidth(100);
			legajo.setGravity(Gravity.CENTER);
			legajo.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT));
			legajo.setTextColor(Color.BLACK);
			tr.addView(legajo);

			TextView apellidoNombre = new TextView(this);
			apellidoNombre.setText(comision.getDocentes().get(i).getApellido());
			apellidoNombre.setGravity(Gravity.CENTER_VERTICAL); // centrar verticalmente
			apellidoNombre.setLayoutParams(new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,1));
			apellidoNombre.setTextColor(Color.BLACK);
			apellidoNombre.setTextSize(20);
			tr.addView(apellidoNombre);

			ToggleButton boton = new ToggleButton(this);
			boton.setWidth(120);
			boton.setTextSize(12);
			boton.setTextOn("Presente");
			boton.setTextOff("Ausente");
			// Teachers have no free state, so every teacher toggle starts enabled and checked.
			boton.setChecked(true);
			boton.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			botonesDocentes.add(i,boton);
			tr.addView(botonesDocentes.get(i));
			tablaDocentes.addView(tr);
		}

	}

	/**
	 * Builds a fresh dialog on each click, so the counts reflect the toggles as they are at that
	 * moment.
	 */
	public void onAcceptClick(View button) {
		crearDialogoConfirmacionRegistrarAsistencia().show();
	}

	/**
	 * Passes the whole activity to guardarAsistencia, then shows the toast and goes back to Menu
	 * with CLEAR_TOP. id_bedel comes from the extras and is 0 if that key is missing.
	 */
	private void guardar(){
		GestorDataBase gestor = new GestorDataBase();
		gestor.guardarAsistencia(ListaAlumno.this);

		Toast.makeText(context, "Los datos fueron guardados correctamente!",	Toast.LENGTH_SHORT).show();

		Intent intent = new Intent();
	    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(ListaAlumno.this, Menu.class);
		intent.putExtra("id_bedel",bundle.getInt("id_bedel"));
		startActivity(intent);
	}

	/**
	 * Counts only the student toggles; teacher toggles are not part of the message. Example: with
	 * 30 students, 2 of them Libre and 3 switched off, the message shows 25 Presentes and 5
	 * Ausentes.
	 */
	private Dialog crearDialogoConfirmacionRegistrarAsistencia() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// configura el AlertDialog
		builder.setTitle("Confirmación");
		int cantidadPresentes = 0;
		int cantidadAusentes = 0;
		for (ToggleButton boton: botonesAlumnos) {
			if (boton.isChecked()){
				cantidadPresentes++;
			} else {
				cantidadAusentes++;
			}
		}
		builder.setMessage("Usted va a registrar: \n\t- " + cantidadPresentes + " Presentes \n\t- " + cantidadAusentes + " Ausentes \n¿Desea guardar?");
		builder.setPositiveButton("Aceptar",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Log.i("Accion", "Grabar Asistencias.");
						guardar();
						dialog.cancel();
					}
				});
		builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				Log.i("Dialogos", "Confirmación Cancelada.");
				dialog.cancel();
			}
		});
		// crea el AlertDialog y lo devuelve
		return builder.create();
	}

	/**
	 * The positive button here discards the loaded attendance by calling volver; the negative
	 * button only closes the dialog.
	 */
	private Dialog crearDialogoConfirmacionCancelaToma() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// configura el AlertDialog
		builder.setTitle("Confirmación");
		builder.setMessage("¿Desea cancelar la carga?");
		builder.setPositiveButton("Aceptar",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Log.i("Accion", "Cancela Carga.");
						volver();
						dialog.cancel();
					}
				});
		builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				Log.i("Dialogos", "Confirmación Cancelada.");
				dialog.cancel();
			}
		});
		// crea el AlertDialog y lo devuelve
		return builder.create();
	}

	/**
	 * Unlike guardar, this takes id_bedel from Inicio.usuarioLogueado rather than from the Intent
	 * extras.
	 */
	private void volver(){
		Intent intent =  new Intent();
		intent.setClass(ListaAlumno.this, Menu.class);
		intent.putExtra("id_bedel",Inicio.usuarioLogueado.get_id());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean KeyDown = false;
		// Only the first BACK event of a press (repeat count 0) opens the dialog and is consumed.
		// Repeated events and all other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK &&  event.getRepeatCount() == 0) {
			crearDialogoConfirmacionCancelaToma().show();
			KeyDown = true;
		} else {
			KeyDown =  super.onKeyDown(keyCode, event);
		}
		return KeyDown;
	}


	//Handler para incrementar el progreso
	Handler myHandle = new Handler(){
		@Override
		public void handleMessage(Message mensaje){
			// Each message received moves the bar forward by exactly one step.
			progreso++;
			progressBar.setProgress(progreso);
		}
	};


}
