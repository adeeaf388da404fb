/*
 * Builds a SQLite database from a SQL script, serves it over HTTP on loopback, copies it into the
 * app's user.db, and drives the login, dialog and save steps that several tests share. publishedDb
 * underlies both startWebServer and loadUserDb, and login underlies menu. startWebServer sets
 * JVM-wide proxy system properties that nothing here clears, so they remain for later tests in the
 * same JVM.
 */
package edu.calsavan.frvm.sistemas.interfaz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.sun.net.httpserver.HttpServer;

import edu.calsavan.frvm.sistemas.R;
import edu.calsavan.frvm.sistemas.utilidades.DatabaseHelperAsistencias;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The faculty's side for the tests: its published database, its web server, and logging in. */
class Facultad {

    /** Builds the published file from stubs/asistenciasR3.sql. */
    static File publishedDb() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), "asistenciasR3.db");
        // Deleting the file first makes each call rebuild it from the script instead of opening an
        // earlier copy.
        file.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        String script = new String(Files.readAllBytes(Paths.get("stubs/asistenciasR3.sql")), "UTF-8");
        // Removes whole-line "--" comments ((?m) makes ^ and $ match at each line), then splits on
        // a semicolon followed by optional whitespace and a newline. Each statement must therefore
        // end with ";" at the end of its line.
        for (String sql : script.replaceAll("(?m)^--.*$", "").split(";\\s*\n")) {
            // Empty pieces left by stripped comments or the end of the script are skipped instead
            // of being passed to execSQL.
            if (!sql.trim().isEmpty()) {
                db.execSQL(sql);
            }
        }
        // Closed so the file on disk is complete before it is read or copied.
        db.close();
        return file;
    }

    /** Serves the published file on loopback; the app's download host is reached through the proxy settings. */
    static HttpServer startWebServer() throws Exception {
        // The file is read once, so each request is served the same bytes.
        final byte[] body = Files.readAllBytes(publishedDb().toPath());
        // Port 0 lets the OS pick a free port; a backlog of 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/proyectoAsistencias/asistenciasR3.db", exchange -> {
            // Sends the exact byte count as the content length, followed by the whole body.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The app's download URL names its own host. Routing plain HTTP through this server as a
        // proxy makes that request arrive here, where the context path still matches.
        System.setProperty("http.proxyHost", "127.0.0.1");
        // The port is read back after binding, since port 0 was requested.
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    /** Puts the published file where Actualizar Datos writes it. */
    static void loadUserDb() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getDatabasePath points into the app's databases directory, which may not exist yet,
        // hence mkdirs.
        File userDb = context.getDatabasePath("user.db");
        userDb.getParentFile().mkdirs();
        // REPLACE_EXISTING lets this run more than once in a test without failing.
        Files.copy(publishedDb().toPath(), userDb.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    }

    /** Logs in on Inicio and returns the intent that it starts. */
    static Intent login(String user, String password) {
        // setup() takes the activity through create, start and resume, so its views exist before
        // they are filled.
        Inicio inicio = Robolectric.buildActivity(Inicio.class).setup().get();
        ((EditText) inicio.findViewById(R.id.user_user_name)).setText(user);
        ((EditText) inicio.findViewById(R.id.user_password)).setText(password);
        inicio.findViewById(R.id.button_accept).performClick();
        // Returns null when the login starts nothing, as with a wrong password.
        return shadowOf(inicio).getNextStartedActivity();
    }

    static Menu menu(String user, String password) {
        // The login intent carries id_bedel, so Menu opens for that user.
        return Robolectric.buildActivity(Menu.class, login(user, password)).setup().get();
    }

    /** Opens ListaAlumno as ListaCarrera does. */
    static ListaAlumno listaAlumno(String idComision, int idBedel) {
        // idComision is a String extra and id_bedel an int, the types the tests read back.
        Intent intent = new Intent().putExtra("idComision", idComision).putExtra("id_bedel", idBedel);
        return Robolectric.buildActivity(ListaAlumno.class, intent).setup().get();
    }

    /** Answers the dialog on screen, after checking its message. */
    static void responder(String mensaje, int boton) {
        // Takes the most recent dialog, so this must be called right after the action that opens
        // it.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(mensaje, shadowOf(dialog).getMessage().toString());
        dialog.getButton(boton).performClick();
        // Idling runs anything the button's listener posted to the main looper before the caller
        // checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Marks the second student of comision 1001 absent and saves. */
    static void guardarConUnAusente(ListaAlumno lista) {
        TableLayout alumnos = lista.findViewById(R.id.tabla_alumnos);
        ((TableRow) alumnos.getChildAt(2)).getChildAt(3).performClick();
        lista.findViewById(R.id.aceptar).performClick();
        // For comision 1001 the expected message fixes the result at two present and two absent.
        responder("Usted va a registrar: \n\t- 2 Presentes \n\t- 2 Ausentes \n¿Desea guardar?", AlertDialog.BUTTON_POSITIVE);
    }

    /** The rows of a query on asistencia.db, their columns joined by '|'. */
    static List<String> query(String sql) {
        // Reads asistencia.db through DatabaseHelperAsistencias, not the downloaded user.db.
        Cursor c = new DatabaseHelperAsistencias(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, null);
        List<String> rows = new ArrayList<String>();
        while (c.moveToNext()) {
            List<String> row = new ArrayList<String>();
            for (int i = 0; i < c.getColumnCount(); i++) {
                // Each column is read with getString, so numbers come back as decimal text; for
                // example, a row reads "1001|1|3".
                row.add(c.getString(i));
            }
            rows.add(String.join("|", row));
        }
        c.close();
        return rows;
    }
}
