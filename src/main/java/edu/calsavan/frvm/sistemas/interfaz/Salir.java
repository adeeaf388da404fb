package edu.calsavan.frvm.sistemas.interfaz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import edu.calsavan.frvm.sistemas.R;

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
		if (!password.getText().equals("admin")) {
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
