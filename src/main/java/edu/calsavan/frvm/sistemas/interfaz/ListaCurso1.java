/*
 * Lists the courses of one carrera for the configured academic year and passes the chosen course
 * on to ListaComision. onCreate reads idCarrera from the launching extras, queries the local
 * SQLite database, and copies the rows into Curso1 objects. It closes the cursor and database
 * before filling the spinner. onAcceptClick reuses the stored extras bundle to forward id_bedel
 * and idCarrera together with the selected course code.
 */
package edu.calsavan.frvm.sistemas.interfaz;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import edu.calsavan.frvm.sistemas.R;
import edu.calsavan.frvm.sistemas.beans.Curso1;
import edu.calsavan.frvm.sistemas.utilidades.Configuration;
import edu.calsavan.frvm.sistemas.utilidades.DatabaseHelper;

import java.util.ArrayList;

/**
 * 
 * Clase que lista los cursos.
 */
public class ListaCurso1 extends Activity 
{
	Bundle bundle;
	Spinner listaCurso;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.lista_curso1);

        //Obtengo el bundle
        bundle = getIntent().getExtras();
       
        ArrayList<Curso1> curso = new ArrayList<Curso1>();
        DatabaseHelper databaseHelper = new DatabaseHelper( this );
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
          
        //Obtengo los cursos de la carrera elegida
        String[] param = {String.valueOf(bundle.getInt("idCarrera")), String.valueOf(Configuration.anioAcademico)};
        StringBuilder consulta = new StringBuilder();
        consulta.append(" SELECT curso1.id_postgres,curso1.codigo,curso1.especialid,curso1.anoacademi, curso1.hd, curso1.hh " );
        consulta.append( " FROM curso1 " );
        consulta.append( " INNER JOIN carrera ON (curso1.especialid = carrera.id_postgres) " );
        // Only courses of the configured academic year are listed.
        consulta.append( " WHERE carrera.id_postgres=? and curso1.anoacademi=?" );
        
        Cursor c = db.rawQuery(consulta.toString(), param);
          
        while(c.moveToNext())
        {
            // hd and hh are read as ints and the other columns as strings, in the order the Curso1
            // constructor takes them.
            curso.add(new Curso1(c.getString(0),c.getString(1),c.getString(2),c.getString(3),c.getInt(4),c.getInt(5)));
        }
        c.close();
        db.close();
        
        ArrayAdapter<Curso1> adaptador = new ArrayAdapter<Curso1>(this, android.R.layout.simple_spinner_item, curso);
        
        listaCurso = (Spinner) findViewById(R.id.lista_curso);
        
        adaptador.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        listaCurso.setAdapter(adaptador);
    }    
    
    /**
     * With no course to select, nothing happens.
     */
    public void onAcceptClick(View button) {
    	//Obtengo el codigo del curso seleccionado
    	if (listaCurso.getSelectedItem() == null)
    		return;
		// The course code, not its id_postgres, is sent because ListaComision matches it against
		// comision.curso.
		String codigoCurso = ((Curso1) listaCurso.getSelectedItem()).getCodigo();
	
		Intent intent=new Intent();
		intent.setClass(this, ListaComision.class);
		// With CLEAR_TOP, a ListaComision already in the task is reached by finishing the
		// activities above it rather than stacking another one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		intent.putExtra("id_bedel", bundle.getInt("id_bedel"));
		intent.putExtra("codigoCurso", codigoCurso);
		// idCarrera is copied from this activity's own extras, like id_bedel, and both are sent as
		// 0 when absent.
		intent.putExtra("idCarrera", bundle.getInt("idCarrera"));
		
		startActivity(intent);
	}
	
}
