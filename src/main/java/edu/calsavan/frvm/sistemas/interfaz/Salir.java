package edu.calsavan.frvm.sistemas.interfaz;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import edu.calsavan.frvm.sistemas.R;
import edu.calsavan.frvm.sistemas.utilidades.DatabaseHelper;

/**
 * Clase que controla la actividad que se ejecuta al presionar el botón salir.
 */
public class Salir extends Activity {

	/** Método que es llamado cuando se crea la actividad.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inicio);
    }
	
	/**
	 * Método que es llamado al presionar el botón aceptar.
	 */
	public void onAcceptClick(View button) {
		EditText password = (EditText) findViewById(R.id.user_password);
		SQLiteDatabase db = new DatabaseHelper(this).getReadableDatabase();
		Cursor c = db.rawQuery("SELECT _id FROM user WHERE username = ? AND password = ?", new String[]{ "admin", password.getText().toString() });
		int administradores = c.getCount();
		c.close();
		db.close();
		if (administradores == 0) {
			Intent intent = new Intent();
	    	intent.setClass(Salir.this, Inicio.class);
	    	startActivity(intent);
		}
	}
	
    @Override
	public void onBackPressed() {
		return;
	}
	
	/**
	 * Método que es llamado al presionar el botón cancelar.
	 */
    public void onCancelClick(View button) {
		Intent intent = new Intent();
    	intent.setClass(Salir.this, Inicio.class);
    	startActivity(intent);
	}
}
