package edu.calsavan.frvm.sistemas.interfaz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import edu.calsavan.frvm.sistemas.R;

/**
 * Clase que muestra un mensaje relacionado a los 
 * registros de asistencia que se van a almacenar en la aplicación
 */
public class RegistracionAsistencias extends Activity {

	/** Método que es llamado cuando se crea la actividad.
	 *  */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registrar_asistencias);
    }
    
    /** Método que es llamado al presionar el botón Aceptar.
	*/
    public void onClickAccept(View button) {
		Intent intent = new Intent();
		intent.setClass(RegistracionAsistencias.this, Menu.class);
		Bundle bundle = getIntent().getExtras();
    	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	intent.putExtra("id_bedel", bundle.getInt("id_bedel"));
		startActivity(intent);
	}
    
    @Override
	public void onBackPressed() {
		return;
    }
    
    /** Método que es llamado al presionar el botón Volver.
	*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			intent.setClass(RegistracionAsistencias.this, Menu.class);
			intent.putExtra("id_bedel", getIntent().getExtras().getInt("id_bedel"));
			startActivity(intent);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
