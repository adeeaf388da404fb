/*
 * Login screen. On creation it applies the configured background and text colours; on accept it
 * checks the typed username and password against the user table in the local database. Exactly one
 * matching row stores the user in the static usuarioLogueado, clears the fields and opens Menu
 * with the user's _id as the id_bedel extra. Any other result shows a toast, logs the failure and
 * clears the fields. The back key either does nothing or reopens this screen, and leaving the app
 * goes through a confirmation dialog.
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
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import edu.calsavan.frvm.sistemas.R;
import edu.calsavan.frvm.sistemas.beans.User;
import edu.calsavan.frvm.sistemas.utilidades.Configuration;
import edu.calsavan.frvm.sistemas.utilidades.DatabaseHelper;

public class Inicio extends Activity {
    /**
     * Static, so other screens can reach the logged-in user through getUsuarioLogueado. It starts
     * null and is replaced on each successful login.
     */
    public static User usuarioLogueado;
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inicio);
        LinearLayout fondo = (LinearLayout) findViewById(R.id.fondo);
        fondo.setBackgroundColor(Configuration.colorFondo);
        TextView txtUser = (TextView) findViewById(R.id.txtUser);
        txtUser.setTextColor(Configuration.colorLetra);
        TextView txtPassword = (TextView) findViewById(R.id.txtPassword);
        txtPassword.setTextColor(Configuration.colorLetra);
        TextView welcome = (TextView) findViewById(R.id.welcome);
        welcome.setTextColor(Configuration.colorLetra);
        // The application context is kept here for the failure toast.
        this.context = getApplicationContext();
    }

    public void onAcceptClick(View button) {
        TextView txt = (TextView) findViewById(R.id.user_user_name);
        EditText edt = (EditText) findViewById(R.id.user_password);
        DatabaseHelper databaseHelper = new DatabaseHelper(this);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        String[] args = {txt.getText().toString(), edt.getText().toString()};
        // Both the username and the password are bound as parameters, not put into the SQL text.
        Cursor c = db.rawQuery(" SELECT _id,username FROM user WHERE username=? and password=? ", args);
        // Exactly one match is required. Zero rows fail the login, and so do duplicate rows with
        // the same username and password.
        if (c.getCount() == 1) {
            c.moveToNext();
            usuarioLogueado = new User();
            // The username is taken from the typed text, not from the second column of the cursor.
            usuarioLogueado.setUsername(txt.getText().toString());
            usuarioLogueado.set_id(c.getInt(0));
            Intent next = new Intent();
            next.setClass(this, Menu.class);
            // With CLEAR_TOP, if a Menu is already on the stack, the activities above it are
            // removed instead of a new Menu being stacked on top.
            next.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            next.putExtra("id_bedel", usuarioLogueado.get_id());
            // The fields are cleared before leaving, so the form is empty when the user returns to
            // this screen.
            txt.setText("");
            edt.setText("");
            startActivity(next);
        } else {
            Toast.makeText(this.context, "Nombre de Usuario o Contraseña No válido", Toast.LENGTH_SHORT).show();
            Log.e("ErrLogin", "Nombre de Usuario o Password NO válido");
            txt.setText("");
            edt.setText("");
            txt.requestFocus();
        }
        c.close();
        db.close();
    }

    /**
     * The empty body turns off the default back behaviour of closing this screen.
     */
    @Override
    public void onBackPressed() {
    }

    public void onCancelClick(View button) {
        crearDialogoConfirmacionSalida().show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press (repeat count 0) reopens Inicio with CLEAR_TOP and consumes the
        // event. Repeats from a held key and all other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent next = new Intent();
            next.setClass(this, Inicio.class);
            next.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(next);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static User getUsuarioLogueado() {
        return usuarioLogueado;
    }

    /**
     * The positive button closes this activity. The negative button only dismisses the dialog.
     */
    private Dialog crearDialogoConfirmacionSalida() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Confirmación");
        builder.setMessage("¿Desea salir de la aplicación?");
        builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                Log.i("Accion", "Salir.");
                // Inicio.this is needed because a bare this here would mean the listener, not the
                // activity.
                Inicio.this.finish();
                dialog.cancel();
            }
        });
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                Log.i("Dialogos", "Confirmación Cancelada.");
                dialog.cancel();
            }
        });
        return builder.create();
    }
}
