/*
 * Shows the carreras stored in the local SQLite database in a spinner and lets the user pick a
 * comision, then opens ListaAlumno for it. onCreate reads every carrera row, hands the activity
 * and its three spinners to SpinnerHandler through static fields, and routes selection changes on
 * the carrera and curso spinners to SpinnerHandler. onAcceptClick reads the selected Comision and
 * starts ListaAlumno with its idComision and with the id_bedel from this activity's own launching
 * extras.
 */
package edu.calsavan.frvm.sistemas.interfaz;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import edu.calsavan.frvm.sistemas.R;
import edu.calsavan.frvm.sistemas.beans.Carrera;
import edu.calsavan.frvm.sistemas.beans.Comision;
import edu.calsavan.frvm.sistemas.utilidades.DatabaseHelper;

import java.util.ArrayList;

/**
 * 
 * Clase que lista las carreras.
 */
public class ListaCarrera extends Activity 
{
	Bundle bundle;
	Spinner listaCarrera;
	Spinner listaCurso;
	Spinner listaComision;
	
    private TextView title;
    
    private LinearLayout fondo;
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // Assigned on every creation, so SpinnerHandler holds the most recently created instance.
        SpinnerHandler.actividad = this;
        setContentView(R.layout.lista_carrera);
        //Título de la pantalla
        title = (TextView) findViewById(R.id.title_select_carrera);
        title.setTextColor(Color.BLACK);
        
        //Fondo de pantalla
        fondo = (LinearLayout) findViewById( R.id.fondo );
    fondo.setBackgroundColor(Color.WHITE);
      
    
        ArrayList<Carrera> carreras = new ArrayList<Carrera>();
    	DatabaseHelper databaseHelper = new DatabaseHelper( this );
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
          
        // Rows come back ordered by id_postgres, which becomes the spinner order; columns 0 to 2
        // feed the Carrera constructor as an int id, a name and a code.
        Cursor c = db.rawQuery(" SELECT id_postgres,nombre,codigo FROM carrera order by id_postgres",null);
        // The activity takes over the cursor's lifecycle, so the cursor is not closed explicitly
        // in this method.
        startManagingCursor(c);
          
        while(c.moveToNext())
        {
            carreras.add(new Carrera(c.getInt(0),c.getString(1),c.getString(2)));
        }
        
        // ArrayAdapter shows each Carrera through its toString; an empty table gives an empty
        // spinner with no selection.
        ArrayAdapter<Carrera> adaptador = new ArrayAdapter<Carrera>(this, android.R.layout.simple_spinner_item, carreras);
        listaCarrera = (Spinner) findViewById(R.id.lista_carreras);
        listaCurso = (Spinner) findViewById(R.id.lista_curso);
        listaComision = (Spinner) findViewById(R.id.lista_comision);
        // The three spinners are published to SpinnerHandler before this method sets the carrera
        // adapter or attaches any listener.
        SpinnerHandler.listaCarrera = listaCarrera;
        SpinnerHandler.listaCurso = listaCurso;
        SpinnerHandler.listaComision = listaComision;
        
        adaptador.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        listaCarrera.setAdapter(adaptador);
        
        
        // Every carrera selection is delegated to SpinnerHandler.onListaCarreraClick, including
        // the first one the spinner reports once its adapter is set.
        listaCarrera.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        	
		public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
			SpinnerHandler.onListaCarreraClick();
			Log.e("SI","SI");
			SpinnerHandler.onListaCarreraClick();
		}
        public void onNothingSelected(AdapterView<?> parent) {
        }
        
        });
        
        // Selections on the curso spinner go to SpinnerHandler.onListaCursoClick; this class never
        // sets an adapter on the curso spinner.
        listaCurso.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        	
		public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
			SpinnerHandler.onListaCursoClick();
			Log.e("SI2","SI2");
			SpinnerHandler.onListaCursoClick();
		}
        public void onNothingSelected(AdapterView<?> parent) {
        }
        
        });
    }
    
    /**
     * With no comision to select, nothing happens. The launching intent must carry extras, and a
     * missing id_bedel is forwarded as 0.
     */
    public void onAcceptClick(View button) {
   		//Obtengo el ID de la comision seleccionada
    	if (listaComision.getSelectedItem() == null)
    		return;
		// The cast expects the comision spinner to hold Comision items, although its adapter is
		// not filled in this class.
		String idComision = ((Comision) listaComision.getSelectedItem()).getIdPostgres();
	
		Intent intent = new Intent();
		intent.setClass(this, ListaAlumno.class);
		
		//Obtengo el bundle para enviarselo al ListaAlumno
		bundle = getIntent().getExtras();
		
		intent.putExtra("id_bedel", bundle.getInt("id_bedel"));
		intent.putExtra("idComision", idComision);
		
		startActivity(intent);
	}	
}
