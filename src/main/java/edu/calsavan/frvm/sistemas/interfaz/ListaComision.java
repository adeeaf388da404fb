/*
 * Lists the comisiones of one course that have a class dictated today, then opens ListaAlumno for
 * the chosen one. onCreate takes codigoCurso from the launching extras, queries the local SQLite
 * database, and copies the rows into Comision objects. It closes the cursor and database before
 * filling the spinner. The extras bundle is kept in a field so that onAcceptClick can forward
 * id_bedel along with the selected comision's id.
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
import edu.calsavan.frvm.sistemas.beans.Comision;
import edu.calsavan.frvm.sistemas.utilidades.Configuration;
import edu.calsavan.frvm.sistemas.utilidades.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 
 * Clase que lista las comisiones.
 */
public class ListaComision extends Activity 
{
	Bundle bundle;
	Spinner listaComision;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.lista_comision);

        //Obtengo el bundle
        bundle = getIntent().getExtras();
       
        ArrayList<Comision> comision = new ArrayList<Comision>();
        DatabaseHelper databaseHelper = new DatabaseHelper( this );
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
          
        //Obtengo las comisiones del curso elegido
        String[] param = {String.valueOf(bundle.getString("codigoCurso")), String.valueOf(Configuration.anioAcademico), new SimpleDateFormat("yyyy-MM-dd").format(new Date())};
        StringBuilder consulta = new StringBuilder();
        consulta.append(" SELECT comision.curso,comision.anoacademi,comision.especialid, comision.plan, comision.materia, comision.comision, comision.id_postgres, materia.nombre FROM comision " );
        consulta.append( " INNER JOIN curso1 ON (comision.curso = curso1.codigo) " );
        // Both joins rebuild keys by joining comision columns with hyphens: for especialid 5, plan
        // 8 and materia 12 the materia key is 5-8-12, and the fecha_dictado key puts
        // Configuration.codigoUTN in front and anoacademi and comision after it.
        consulta.append( " INNER JOIN materia ON (materia.id_postgres = comision.especialid || '-' || comision.plan || '-' || comision.materia) " );
        // Only comisiones of the configured academic year with a class today are listed.
        consulta.append( " INNER JOIN fecha_dictado ON (fecha_dictado.comision = '" + Configuration.codigoUTN + "-'|| comision.especialid || '-' || comision.plan || '-' || comision.materia || '-' || comision.anoacademi || '-' || comision.comision) " );
        // Each matching fecha_dictado row yields its own result row, so a comision with two
        // entries for today appears twice.
        consulta.append( " where comision.curso=? and comision.anoacademi=? and fecha_dictado.fecha = ?" );
        
        Cursor c = db.rawQuery(consulta.toString(),param);
          
        while(c.moveToNext())
        {
            // Columns are passed positionally as curso, anoacademi, especialid, plan, materia,
            // comision, id_postgres and the materia name.
            comision.add(new Comision(c.getString(0),c.getString(1),c.getString(2),c.getString(3),c.getString(4),c.getString(5),c.getString(6),c.getString(7)));
        }
        // Closing here is possible because every row has already been copied into the list.
        c.close();
        db.close();
        
        ArrayAdapter<Comision> adaptador = new ArrayAdapter<Comision>(this, android.R.layout.simple_spinner_item, comision);
        
        listaComision = (Spinner) findViewById(R.id.lista_comision);
        
        adaptador.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        listaComision.setAdapter(adaptador);
    }    
    
    /**
     * With no comision to select, nothing happens.
     */
    public void onAcceptClick(View button) {
    	//Obtengo el ID de la comision seleccionada
    	if (listaComision.getSelectedItem() == null)
    		return;
		String idComision = ((Comision) listaComision.getSelectedItem()).getIdPostgres();
		
	
		Intent intent = new Intent();
		// With CLEAR_TOP, a ListaAlumno already in the task is reached by finishing the activities
		// above it rather than stacking another one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(this, ListaAlumno.class);
	
		
		// A missing id_bedel is sent as 0, the Bundle default for getInt.
		intent.putExtra("id_bedel", bundle.getInt("id_bedel"));
		intent.putExtra("idComision", idComision);
		
		startActivity(intent);
	}
}
