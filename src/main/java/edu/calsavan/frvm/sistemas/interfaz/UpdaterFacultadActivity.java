/*
 * Reads every stored attendance session, with its student and teacher detail rows, into one XML
 * string and uploads it over FTP, all synchronously inside onCreate. The XML nests one
 * <asistencia> per session inside <asistencias>, each holding ids, date, time and <alumnos> and
 * <docentes> lists. A confirmed upload shows a dialog offering to delete all attendance rows; any
 * other outcome shows a toast. The database handle opened here stays in a field for the dialog's
 * delete handler and is closed in onDestroy.
 */
package edu.calsavan.frvm.sistemas.interfaz;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import edu.calsavan.frvm.sistemas.R;
import edu.calsavan.frvm.sistemas.utilidades.Configuration;
import edu.calsavan.frvm.sistemas.utilidades.DatabaseHelperAsistencias;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.net.ftp.FTPClient;

public class UpdaterFacultadActivity extends Activity {

    /**
     * Kept open after the upload because the confirmation dialog's delete handler runs later on
     * this same handle.
     */
    SQLiteDatabase db;

    Dialog dialogo = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subir_xml_successfully);

        // Conectarse a la BD
        DatabaseHelperAsistencias databaseHelper = new DatabaseHelperAsistencias(this);
        db = databaseHelper.getWritableDatabase();

       // Generar XML desde la BD
        Cursor c = db.rawQuery("SELECT  _id, id_comision, id_user, DATE(fecha_hora) as fecha, TIME(fecha_hora) as hora FROM asistencia", null);
        // Managed cursors follow the activity's lifecycle instead of being closed here. Indexes 0
        // to 4 follow the SELECT list: _id, id_comision, id_user, and the date and time that
        // SQLite's DATE() and TIME() cut from fecha_hora.
        startManagingCursor(c);

        String xml = "<?xml version='1.0' encoding='UTF-8' standalone='no'?><xml>";

        xml += "<asistencias>";
        // For example, a session with _id 3 and two student rows yields one <asistencia> whose
        // <alumnos> holds two <alumno> elements; with no sessions only the empty <asistencias>
        // wrapper is written.
        while (c.moveToNext()) {
            xml += "<asistencia>";

            xml += "<id_asistencia>";
            xml += c.getString(0);
            xml += "</id_asistencia>";

            xml += "<id_comision>";
            xml += c.getString(1);
            xml += "</id_comision>";

            // The id_user column is written under the tag id_bedel.
            xml += "<id_bedel>";
            xml += c.getString(2);
            xml += "</id_bedel>";

            xml += "<fecha>";
            xml += c.getString(3);
            xml += "</fecha>";

            xml += "<hora>";
            xml += c.getString(4);
            xml += "</hora>";

            xml += "<alumnos>";

            // Detail rows are matched by id_asistencia equal to the session's _id, so each session
            // costs two extra queries; a session without details still gets empty lists.
            Cursor cA = db.rawQuery(
                    "SELECT id_alumno,estado FROM detalle_asistencia_alumnos WHERE id_asistencia = ?",
                    new String[] { c.getString(0) });
            startManagingCursor(cA);

            while (cA.moveToNext()) {
                xml += "<alumno>";
                xml += "<legajo>";
                xml += cA.getString(0);
                xml += "</legajo>";
                xml += "<estado>";
                xml += cA.getString(1);
                xml += "</estado>";
                xml += "</alumno>";
            }

            xml += "</alumnos>";

            xml += "<docentes>";

            Cursor cD = db.rawQuery(
                    "SELECT id_docente,estado FROM detalle_asistencia_docentes WHERE id_asistencia = ?",
                    new String[] { c.getString(0) });
            startManagingCursor(cD);

            // Teacher rows reuse the student shape, with legajo holding id_docente.
            while (cD.moveToNext()) {
                xml += "<docente>";
                xml += "<legajo>";
                xml += cD.getString(0);
                xml += "</legajo>";
                xml += "<estado>";
                xml += cD.getString(1);
                xml += "</estado>";

                xml += "</docente>";
            }

            xml += "</docentes>";

            xml += "</asistencia>";
        }
        xml += "</asistencias>";
        xml += "</xml>";

        // Conexion FTP
        FTPClient con = new FTPClient();
        // Becomes true only when storeFile reports success; a rejected login, a failed transfer or
        // a caught exception leaves it false, which triggers the toast.
        boolean subido = false;

        try {
            con.setConnectTimeout(15000);
            con.connect(Configuration.ftpServer, Configuration.ftpPort);
            if (con.login(Configuration.ftpUser, Configuration.ftpPass)) {
                Log.v("FTP", "Conectado");
                // Passive mode makes the client open the data connection, which usually works
                // behind NAT or a firewall.
                con.enterLocalPassiveMode();

                ByteArrayInputStream in = new ByteArrayInputStream(xml.getBytes());

                Date fechaActual = new Date();
                SimpleDateFormat iso8601Format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // The name is the local time to the second, containing a space and colons, and the
                // file goes to the server root; two uploads in the same second target the same
                // path.
                String nombreArchivo = iso8601Format.format(fechaActual);
                String pathFile = "/"+nombreArchivo+".xml";

                boolean result = con.storeFile(pathFile, in);
                in.close();
                if (result){
                    subido = true;
                    Log.v("upload result", "succeeded");
                    // Deletion is offered only after the server confirms the transfer, so local
                    // records survive any failed upload.
                    crearDialogoConfirmacion().show();
                }
                else{
                    Log.v("upload result", "error de conexion");
                }
            }
        } catch (UnknownHostException uhe) {
            uhe.printStackTrace();
            Log.e("upload result","No hay internet");
        } catch (SocketException se) {
            se.printStackTrace();
            Log.e("upload result","Error de socket");
        } catch (IOException ioe) {
            ioe.printStackTrace();
            Log.e("upload result","Error IO");
        }

        // Runs after success and failure alike; an IOException here is only printed and does not
        // change subido.
        try {
            con.logout();
            con.disconnect();

            Intent intent = new Intent();
            intent.setClass(this, Menu.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!subido)
            Toast.makeText(this, "No se pudo subir el archivo al Servidor.", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handle is closed here, not after the upload, since the dialog may still need it.
        db.close();
    }

    /**
     * Builds the dialog without showing it. Accepting empties all three attendance tables, detail
     * tables first; cancelling only dismisses.
     */
    private Dialog crearDialogoConfirmacion() {
        // Cuadro de diálogo de confirmación
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Confirmacion");
        builder.setMessage("¿Desea eliminar todos los registros de asistencia?");
        builder.setPositiveButton("Aceptar",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Log.i("Accion", "Borrar Asistencias.");
                        db.execSQL("delete from detalle_asistencia_docentes");
                        db.execSQL("delete from detalle_asistencia_alumnos");
                        db.execSQL("delete from asistencia");
                        dialog.cancel();
                    }
                });

        builder.setNegativeButton("Cancelar",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Log.i("Dialogos", "Confirmacion Cancelada.");
                        dialog.cancel();
                    }
                });
        return builder.create();
    }

    /**
     * Layout click handler, hence the public signature taking a View. FLAG_ACTIVITY_CLEAR_TOP
     * brings an existing Menu forward and finishes the activities above it, this one included; the
     * id from Inicio.usuarioLogueado travels as id_bedel.
     */
    public void onClickAccept(View button) {
        Intent intent = new Intent();
        intent.setClass(this, Menu.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("id_bedel", Inicio.usuarioLogueado.get_id());
        startActivity(intent);
    }
}
