/*
 * Robolectric tests of uploading attendance to FTP. Menu's subir button sends an XML file into
 * recientes/r3, onSubirClick sends the asistencia.db file, and UpdaterFacultadActivity sends XML
 * as it starts and then asks whether to delete the records. Each test gets a new embedded Apache
 * FtpServer rooted in a temp directory, with Configuration pointed at it, and one saved attendance
 * for comision 1001. The last test deletes the FTP account to check that all three paths report
 * failure and keep the records.
 */
package edu.calsavan.frvm.sistemas.interfaz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import edu.calsavan.frvm.sistemas.R;
import edu.calsavan.frvm.sistemas.utilidades.Configuration;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SubirTest {

    /**
     * The toast that every upload path must show when the FTP login is refused.
     */
    private static final String NO_SUBIDO = "No se pudo subir el archivo al Servidor.";

    private FtpServer server;
    private UserManager users;
    private File home;
    private File recientes;

    @Before
    public void startFtpServerAndTakeAttendance() throws Exception {
        home = Files.createTempDirectory("ftp").toFile();
        // Created beforehand because the tests list this directory for the uploaded XML; an empty
        // listing means nothing arrived.
        recientes = new File(home, "recientes/r3");
        recientes.mkdirs();
        // users is kept in a field so a test can delete the account while the server is running.
        users = new PropertiesUserManagerFactory().createUserManager();
        BaseUser user = new BaseUser();
        // The account uses the credentials from Configuration, so it matches what the app sends.
        user.setName(Configuration.ftpUser);
        user.setPassword(Configuration.ftpPass);
        user.setHomeDirectory(home.getPath());
        // WritePermission allows files to be stored under home.
        user.setAuthorities(List.of(new WritePermission()));
        users.save(user);
        int port;
        // Binding port 0 yields a free port number. The socket is then closed so the FTP listener
        // can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(port);
        factory.addListener("default", listener.createListener());
        factory.setUserManager(users);
        server = factory.createServer();
        server.start();
        // Configuration's static fields are overwritten so the app connects here. They stay
        // changed for later tests in the same JVM.
        Configuration.ftpServer = "127.0.0.1";
        Configuration.ftpPort = port;

        // Each test starts from the copied database, an admin login, and one saved attendance for
        // comision 1001 with one student absent.
        Facultad.loadUserDb();
        Facultad.login("admin", "admin");
        Facultad.guardarConUnAusente(Facultad.listaAlumno("1001", 1));
    }

    @After
    public void stopFtpServer() {
        // Stopped after each test, so the next @Before starts a new server on a new port.
        server.stop();
    }

    private static void assertHoldsTheAttendance(String xml) {
        // Checks fragments, not the whole document, so other content and ordering elsewhere do not
        // matter. The whole XML is the failure message.
        assertTrue(xml, xml.contains("<id_comision>1001</id_comision><id_bedel>1</id_bedel>"));
        // The legajo elements carry the same comision-dash-legajo ids that are stored in the
        // detail tables.
        assertTrue(xml, xml.contains("<alumno><legajo>1001-10003</legajo><estado>false</estado></alumno>"));
        assertTrue(xml, xml.contains("<alumno><legajo>1001-10004</legajo><estado>true</estado></alumno>"));
        assertTrue(xml, xml.contains("<docente><legajo>1001-D21</legajo><estado>true</estado></docente>"));
    }

    @Test
    public void subirUploadsTheXmlAndDeletesTheRecords() throws Exception {
        Menu menu = Facultad.menu("admin", "admin");
        menu.findViewById(R.id.buttonSubir).performClick();
        // Idling gives the upload time to finish and post its toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        File[] files = recientes.listFiles();
        assertEquals(1, files.length);
        // Subir names the file with 8 digits, a dash, 6 digits, and ".xml".
        assertTrue(files[0].getName(), files[0].getName().matches("\\d{8}-\\d{6}\\.xml"));
        String xml = new String(Files.readAllBytes(files[0].toPath()), "UTF-8");
        assertTrue(xml, xml.contains("<usuario>admin</usuario>"));
        assertHoldsTheAttendance(xml);
        assertEquals("Actualización finalizada.", ShadowToast.getTextOfLatestToast());
        // tomarAsistencia is enabled again once the upload has finished.
        assertTrue(menu.findViewById(R.id.tomarAsistencia).isEnabled());

        // After the upload, Menu asks whether to delete the records; accepting empties asistencia.
        Facultad.responder("¿Desea eliminar todos los registros de asistencia?", AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, Facultad.query("SELECT _id FROM asistencia").size());
    }

    @Test
    public void onSubirClickUploadsTheDatabaseFile() throws Exception {
        Menu menu = Facultad.menu("admin", "admin");
        // Called directly instead of through a button, with null for the View.
        menu.onSubirClick(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // This file lands in home, not in recientes, and must match the local asistencia.db byte
        // for byte.
        assertArrayEquals(Files.readAllBytes(menu.getDatabasePath("asistencia.db").toPath()),
                Files.readAllBytes(new File(home, "asistencia.db").toPath()));
        assertTrue(menu.findViewById(R.id.buttonSubir).isEnabled());
    }

    @Test
    public void updaterUploadsTheXmlKeepsTheRecordsOnCancelarAndReturnsToMenu() throws Exception {
        // The updater uploads during setup, with no click.
        UpdaterFacultadActivity updater = Robolectric.buildActivity(UpdaterFacultadActivity.class).setup().get();
        File[] files = home.listFiles((dir, name) -> name.endsWith(".xml"));
        assertEquals(1, files.length);
        // Unlike subir's name, this one has dashes in the date, a space, and colons in the time.
        assertTrue(files[0].getName(), files[0].getName().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}\\.xml"));
        assertHoldsTheAttendance(new String(Files.readAllBytes(files[0].toPath()), "UTF-8"));

        // Declining the delete prompt keeps the one saved asistencia row.
        Facultad.responder("¿Desea eliminar todos los registros de asistencia?", AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, Facultad.query("SELECT _id FROM asistencia").size());

        updater.findViewById(R.id.aceptar).performClick();
        Intent next = shadowOf(updater).getNextStartedActivity();
        assertEquals(Menu.class.getName(), next.getComponent().getClassName());
        // The updater was built with no extras, so id 1 must come from the admin login in @Before.
        assertEquals(1, next.getIntExtra("id_bedel", -1));
    }

    @Test
    public void aRefusedLoginUploadsNothingAndSaysSo() throws Exception {
        // Deleting the account makes the server refuse the app's login.
        users.delete(Configuration.ftpUser);
        Menu menu = Facultad.menu("admin", "admin");
        menu.findViewById(R.id.buttonSubir).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Nothing arrived, the failure toast is shown, and both buttons are enabled again.
        assertEquals(0, recientes.listFiles().length);
        assertEquals(NO_SUBIDO, ShadowToast.getTextOfLatestToast());
        assertTrue(menu.findViewById(R.id.buttonSubir).isEnabled());
        assertTrue(menu.findViewById(R.id.tomarAsistencia).isEnabled());
        // Reset so each later check sees only the toast from its own path.
        ShadowToast.reset();
        menu.onSubirClick(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(NO_SUBIDO, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        Robolectric.buildActivity(UpdaterFacultadActivity.class).setup();
        assertEquals(NO_SUBIDO, ShadowToast.getTextOfLatestToast());
        assertEquals(0, home.listFiles((dir, name) -> name.endsWith(".xml")).length);
        // The saved attendance remains after all three failed uploads.
        assertEquals(1, Facultad.query("SELECT _id FROM asistencia").size());
    }
}
