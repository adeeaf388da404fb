/*
 * Robolectric tests of the login screen and the screens that lead back to it or to Menu. They
 * cover a good and a bad login, the cancel button and back key on Inicio, Menu's back key and
 * salir button, RegistracionAsistencias returning to Menu, and the Salir screen's password check.
 * They expect an admin account with password admin and id 1.
 */
package edu.calsavan.frvm.sistemas.interfaz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import edu.calsavan.frvm.sistemas.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InicioTest {

    @Test
    public void adminLogsInAndMenuOpensWithHisId() {
        Intent next = Facultad.login("admin", "admin");
        assertEquals(Menu.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("id_bedel", -1));
        // Inicio keeps the logged-in user in static state, which can be read after the activity is
        // gone.
        assertEquals("admin", Inicio.getUsuarioLogueado().getUsername());
    }

    @Test
    public void wrongPasswordShowsToastAndClearsFields() {
        Inicio inicio = Robolectric.buildActivity(Inicio.class).setup().get();
        EditText user = inicio.findViewById(R.id.user_user_name);
        EditText password = inicio.findViewById(R.id.user_password);
        user.setText("admin");
        password.setText("otra");
        inicio.findViewById(R.id.button_accept).performClick();
        assertEquals("Nombre de Usuario o Contraseña No válido", ShadowToast.getTextOfLatestToast());
        // Both fields must be empty after a failed login, and the toast must name the problem.
        assertEquals("", user.getText().toString());
        assertEquals("", password.getText().toString());
        // A bad login starts no screen and stays on Inicio.
        assertNull(shadowOf(inicio).getNextStartedActivity());
    }

    @Test
    public void cancelarAsksAndAceptarFinishes() {
        Inicio inicio = Robolectric.buildActivity(Inicio.class).setup().get();
        inicio.findViewById(R.id.button_cancel).performClick();
        // Accepting the exit dialog finishes Inicio instead of starting another screen.
        Facultad.responder("¿Desea salir de la aplicación?", AlertDialog.BUTTON_POSITIVE);
        assertTrue(inicio.isFinishing());
    }

    @Test
    public void backRestartsInicio() {
        Inicio inicio = Robolectric.buildActivity(Inicio.class).setup().get();
        // Back on Inicio starts Inicio again instead of leaving the app.
        inicio.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Inicio.class.getName(), shadowOf(inicio).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuSalirFinishesAndBackGoesToInicio() {
        Menu menu = Facultad.menu("admin", "admin");
        menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // On Menu, back starts Inicio, while the salir button finishes Menu itself.
        assertEquals(Inicio.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.salir).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void registracionAceptarAndBackOpenMenuWithItsBedel() {
        // The id comes only from this intent, with no login, so the value checks that the extra is
        // passed through.
        Intent intent = new Intent().putExtra("id_bedel", 7);
        RegistracionAsistencias activity = Robolectric.buildActivity(RegistracionAsistencias.class, intent).setup().get();
        activity.findViewById(R.id.aceptar).performClick();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Aceptar and back each started one Menu. The two recorded intents are taken in order and
        // both must carry id 7.
        for (int i = 0; i < 2; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(Menu.class.getName(), next.getComponent().getClassName());
            assertEquals(7, next.getIntExtra("id_bedel", -1));
        }
    }

    @Test
    public void salirAceptarAndCancelarOpenInicioUnlessTheAdminPasswordIsGiven() {
        Salir salir = Robolectric.buildActivity(Salir.class).setup().get();
        EditText password = salir.findViewById(R.id.user_password);
        password.setText("admin");
        salir.findViewById(R.id.button_accept).performClick();
        // With the admin password, Salir starts nothing. With any other password, or on cancel, it
        // starts Inicio.
        assertNull(shadowOf(salir).getNextStartedActivity());
        password.setText("otra");
        salir.findViewById(R.id.button_accept).performClick();
        assertEquals(Inicio.class.getName(), shadowOf(salir).getNextStartedActivity().getComponent().getClassName());
        salir.findViewById(R.id.button_cancel).performClick();
        assertEquals(Inicio.class.getName(), shadowOf(salir).getNextStartedActivity().getComponent().getClassName());
    }
}
