/*
 * Robolectric tests of the Actualizar Datos download on Menu, run against the loopback web server
 * that Facultad starts. The first test downloads as admin and checks the toast, the date label and
 * the carrera row count. It then logs in as the bedel account and checks which buttons that role
 * gets. The second test copies user.db first and stops the server before clicking, so the download
 * must fail and leave the earlier data and logins working.
 */
package edu.calsavan.frvm.sistemas.interfaz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import edu.calsavan.frvm.sistemas.R;
import edu.calsavan.frvm.sistemas.utilidades.DatabaseHelper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActualizarDatosTest {

    @Test
    public void adminDownloadsTheFacultysDataAndTheOtherBedelLogsIn() throws Exception {
        HttpServer server = Facultad.startWebServer();
        try {
            Menu menu = Facultad.menu("admin", "admin");
            assertTrue(menu.findViewById(R.id.actualizarDatos).isEnabled());
            menu.findViewById(R.id.actualizarDatos).performClick();
            // Checked right after the click and before the looper runs: taking attendance is
            // disabled while the download is in progress.
            assertFalse(menu.findViewById(R.id.tomarAsistencia).isEnabled());
            // Advances the main looper five seconds, so work that the download posts back runs
            // before the toast and label are read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertEquals("Actualización finalizada.", ShadowToast.getTextOfLatestToast());
            assertEquals("Datos actualizados al: 01/12/2026",
                    ((TextView) menu.findViewById(R.id.txtFechaDB)).getText().toString());
            // The carrera count is read straight from the downloaded user.db; the published script
            // gives two rows.
            Cursor c = new DatabaseHelper(menu).getReadableDatabase().rawQuery("SELECT count(*) FROM carrera", null);
            c.moveToNext();
            assertEquals(2, c.getInt(0));
        } finally {
            // The server is stopped before the bedel logs in; that login uses the database that
            // was just downloaded.
            server.stop(0);
        }

        Menu bedel = Facultad.menu("bedel", "clave");
        // The bedel account may take and view attendance but may neither download nor upload.
        assertFalse(bedel.findViewById(R.id.actualizarDatos).isEnabled());
        assertFalse(bedel.findViewById(R.id.buttonSubir).isEnabled());
        assertTrue(bedel.findViewById(R.id.tomarAsistencia).isEnabled());
        assertTrue(bedel.findViewById(R.id.ver_asistencias).isEnabled());
    }

    @Test
    public void aFailedDownloadKeepsUserDb() throws Exception {
        Facultad.loadUserDb();
        // Starting and at once stopping the server leaves the proxy properties pointing at a
        // closed port, so the download request from the click fails.
        Facultad.startWebServer().stop(0);
        Menu menu = Facultad.menu("admin", "admin");
        menu.findViewById(R.id.actualizarDatos).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // After the failure, tomarAsistencia is enabled again and the date label still shows the
        // copied database's date.
        assertTrue(menu.findViewById(R.id.tomarAsistencia).isEnabled());
        assertEquals("Datos actualizados al: 01/12/2026",
                ((TextView) menu.findViewById(R.id.txtFechaDB)).getText().toString());
        // The bedel account still logs in, which shows that user.db was kept.
        assertEquals(Menu.class.getName(), Facultad.login("bedel", "clave").getComponent().getClassName());
    }
}
