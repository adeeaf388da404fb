/*
 * Robolectric tests of taking attendance: choosing a carrera, curso and comision on the spinner
 * screens, marking students on ListaAlumno, saving, and listing what was saved. The @Before method
 * copies the published database into user.db, so each test reads the same data. Saved records are
 * read back from asistencia.db through Facultad.query. The helpers items and names turn a Spinner
 * or a TableLayout into strings, so a whole screen can be compared with one assertEquals.
 */
package edu.calsavan.frvm.sistemas.interfaz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;

import edu.calsavan.frvm.sistemas.R;
import edu.calsavan.frvm.sistemas.utilidades.DAO;
import edu.calsavan.frvm.sistemas.utilidades.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AsistenciaTest {

    @Before
    public void loadFacultysData() throws Exception {
        Facultad.loadUserDb();
    }

    /**
     * Each item goes through String.valueOf, so the strings are whatever toString returns, such as
     * Carrera's name or Comision's "nombre - comision" label.
     */
    private static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < spinner.getCount(); i++) {
            items.add(String.valueOf(spinner.getItemAtPosition(i)));
        }
        return items;
    }

    /**
     * Idling the main looper after setSelection lets the posted selection callback refill the
     * dependent spinners before anything is read.
     */
    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void takeAttendanceFromTheMenuAndListIt() {
        Menu menu = Facultad.menu("admin", "admin");
        menu.findViewById(R.id.tomarAsistencia).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        // Menu passes on the id of the logged-in user; admin has id 1.
        assertEquals(1, intent.getIntExtra("id_bedel", -1));
        // Robolectric records started activities instead of launching them, so the captured intent
        // is replayed into a new ListaCarrera.
        ListaCarrera carreras = Robolectric.buildActivity(ListaCarrera.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Spinner carrera = carreras.findViewById(R.id.lista_carreras);
        Spinner curso = carreras.findViewById(R.id.lista_curso);
        Spinner comision = carreras.findViewById(R.id.lista_comision);
        // Before any selection, the first carrera is active, so the curso and comision lists show
        // its entries.
        assertEquals(List.of("Ingenieria en Sistemas", "Ingenieria Quimica"), items(carrera));
        assertEquals(List.of("1K1", "2K1"), items(curso));
        assertEquals(List.of("Algoritmos   - 1", "Fisica I   - 1"), items(comision));
        // Changing the carrera must refill both curso and comision. Switching back and choosing
        // the second curso then narrows comision to "Fisica I   - 3".
        select(carrera, 1);
        assertEquals(List.of("1Q1"), items(curso));
        assertEquals(List.of("Quimica General   - 1"), items(comision));
        select(carrera, 0);
        select(curso, 1);
        assertEquals(List.of("Fisica I   - 3"), items(comision));
        // Returns to 1K1, so aceptar sends comision 1001 (Algoritmos).
        select(curso, 0);

        carreras.findViewById(R.id.aceptar).performClick();
        intent = shadowOf(carreras).getNextStartedActivity();
        assertEquals("1001", intent.getStringExtra("idComision"));
        ListaAlumno lista = Robolectric.buildActivity(ListaAlumno.class, intent).setup().get();
        // The header joins the subject name, the curso in parentheses and the hour. The stored
        // name's trailing blanks do not appear here, unlike in the spinner label.
        assertEquals("Algoritmos (1K1) Hora: 3", ((TextView) lista.findViewById(R.id.textCurso)).getText().toString());
        // The expected value is today's date in the same format, so the check holds on any day.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()),
                ((TextView) lista.findViewById(R.id.lblFecha)).getText().toString());
        assertEquals("Diaz, Fernandez", ((TextView) lista.findViewById(R.id.textDocente)).getText().toString());
        TableLayout alumnos = lista.findViewById(R.id.tabla_alumnos);
        // The Alumnos and Docentes header rows appear in the list along with the student surnames.
        assertEquals(List.of("Alumnos", "Acosta", "Benitez", "Castro", "Aguirre", "Docentes"), names(alumnos));
        // Index 4 is Aguirre's row; child 3 of a student row is its estado toggle, which for this
        // student is disabled and labelled Libre.
        ToggleButton libre = (ToggleButton) ((TableRow) alumnos.getChildAt(4)).getChildAt(3);
        assertFalse(libre.isEnabled());
        assertEquals("Libre", libre.getText().toString());
        TableLayout docentes = lista.findViewById(R.id.tabla_docentes);
        // One row for each of the two teachers named in textDocente.
        assertEquals(2, docentes.getChildCount());

        // Saves with one student marked absent, accepts the confirmation dialog, and then expects
        // a toast and a return to Menu.
        Facultad.guardarConUnAusente(lista);
        assertEquals("Los datos fueron guardados correctamente!", ShadowToast.getTextOfLatestToast());
        assertEquals(Menu.class.getName(), shadowOf(lista).getNextStartedActivity().getComponent().getClassName());
        // One asistencia row: comision 1001, user 1 (admin), and hour 3, matching the header.
        assertEquals(List.of("1001|1|3"), Facultad.query("SELECT id_comision, id_user, hora FROM asistencia"));
        // Each student id is the comision id, a dash, and the legajo. The four rows hold two true
        // and two false values, matching the "2 Presentes, 2 Ausentes" confirmation message.
        assertEquals(List.of("1001-10004|true", "1001-10003|false", "1001-10001|true", "1001-10002|false"),
                Facultad.query("SELECT id_alumno, estado FROM detalle_asistencia_alumnos ORDER BY _id"));
        // Both teachers are stored as present, because nothing in the save helper touches their
        // toggles.
        assertEquals(List.of("1001-D20|true", "1001-D21|true"),
                Facultad.query("SELECT id_docente, estado FROM detalle_asistencia_docentes ORDER BY id_docente"));

        menu.findViewById(R.id.ver_asistencias).performClick();
        ListaAsistencia asistencias = Robolectric.buildActivity(ListaAsistencia.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        // Checks the first row of the listing: date, then "curso - nombre (USER)" with the user
        // name in capitals, then presentes and ausentes.
        TableRow row = (TableRow) ((TableLayout) asistencias.findViewById(R.id.table_asistencias)).getChildAt(0);
        // Only the "dd/MM " prefix is compared, because the rest of the cell is not fixed.
        assertTrue(((TextView) row.getChildAt(1)).getText().toString().startsWith(new SimpleDateFormat("dd/MM ").format(new Date())));
        assertEquals("1K1 - Algoritmos   (ADMIN)", ((TextView) row.getChildAt(2)).getText().toString());
        assertEquals("2", ((TextView) row.getChildAt(3)).getText().toString());
        assertEquals("2", ((TextView) row.getChildAt(4)).getText().toString());
    }

    /**
     * Single-cell rows are section headers such as "Alumnos" and "Docentes". Every other row has
     * the surname in its third cell, index 2.
     */
    private static List<String> names(TableLayout table) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < table.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) table.getChildAt(i);
            names.add(((TextView) row.getChildAt(row.getChildCount() == 1 ? 0 : 2)).getText().toString());
        }
        return names;
    }

    @Test
    public void backCancelsWithoutSaving() {
        // Logging in sets Inicio's logged-in user, as the normal flow does, before ListaAlumno is
        // opened directly.
        Facultad.login("admin", "admin");
        ListaAlumno lista = Facultad.listaAlumno("1001", 1);
        lista.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Accepting the cancel prompt must return to Menu with the same id_bedel and write no
        // asistencia row.
        Facultad.responder("¿Desea cancelar la carga?", AlertDialog.BUTTON_POSITIVE);
        Intent next = shadowOf(lista).getNextStartedActivity();
        assertEquals(Menu.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("id_bedel", -1));
        assertTrue(Facultad.query("SELECT _id FROM asistencia").isEmpty());
    }

    @Test
    public void listaCurso1AndListaComisionLeadToTheComisionsStudents() {
        // ListaCurso1 gets the carrera and the user from extras instead of a spinner; for carrera
        // 5 it lists 1K1 and 2K1.
        Intent intent = new Intent().putExtra("idCarrera", 5).putExtra("id_bedel", 2);
        ListaCurso1 cursos = Robolectric.buildActivity(ListaCurso1.class, intent).setup().get();
        Spinner curso = cursos.findViewById(R.id.lista_curso);
        assertEquals(List.of("1K1", "2K1"), items(curso));
        select(curso, 1);
        cursos.findViewById(R.id.aceptar).performClick();
        intent = shadowOf(cursos).getNextStartedActivity();
        assertEquals("2K1", intent.getStringExtra("codigoCurso"));

        // First opened with 1K1 given directly, then with ListaCurso1's intent carrying 2K1, to
        // show that the comision list follows the codigoCurso extra.
        ListaComision comisiones = Robolectric.buildActivity(ListaComision.class,
                new Intent().putExtra("codigoCurso", "1K1")).setup().get();
        assertEquals(List.of("Algoritmos   - 1", "Fisica I   - 1"), items(comisiones.findViewById(R.id.lista_comision)));
        comisiones = Robolectric.buildActivity(ListaComision.class, intent).setup().get();
        assertEquals(List.of("Fisica I   - 3"), items(comisiones.findViewById(R.id.lista_comision)));
        comisiones.findViewById(R.id.aceptar).performClick();
        intent = shadowOf(comisiones).getNextStartedActivity();
        assertEquals("901", intent.getStringExtra("idComision"));
        // id_bedel 2 is carried unchanged from ListaCurso1 through ListaComision into the intent
        // for ListaAlumno.
        assertEquals(2, intent.getIntExtra("id_bedel", -1));

        ListaAlumno lista = Robolectric.buildActivity(ListaAlumno.class, intent).setup().get();
        assertEquals("Fisica I (2K1) Hora: 4", ((TextView) lista.findViewById(R.id.textCurso)).getText().toString());
        // Comision 901 has a single teacher, so no comma separator appears.
        assertEquals("Diaz", ((TextView) lista.findViewById(R.id.textDocente)).getText().toString());
    }

    @Test
    public void aceptarWithNothingToChooseStays() {
        // Deletes every fecha_dictado row, so the three screens have nothing to offer and aceptar
        // on each must start no activity.
        new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL("DELETE FROM fecha_dictado");
        // One intent carries every extra that any of the three screens reads.
        Intent intent = new Intent().putExtra("idCarrera", 99).putExtra("codigoCurso", "1K1").putExtra("id_bedel", 1);
        Activity[] screens = {
                Robolectric.buildActivity(ListaCarrera.class, intent).setup().get(),
                Robolectric.buildActivity(ListaCurso1.class, intent).setup().get(),
                Robolectric.buildActivity(ListaComision.class, intent).setup().get() };
        for (Activity screen : screens) {
            screen.findViewById(R.id.aceptar).performClick();
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
    }

    @Test
    public void daoAnswersFromUserDb() {
        // The DAO answers from user.db through the application context. nombre keeps its trailing
        // blanks, and the spinner label's extra spaces come from them.
        assertEquals("1K1", DAO.levantarComision("1001", RuntimeEnvironment.getApplication()).getCurso());
        assertEquals("Algoritmos  ", DAO.levantarComision("1001", RuntimeEnvironment.getApplication()).getNombre());
        // The argument is an id, "3", not a legajo; the legajo returned for it is "10003".
        assertEquals("10003", DAO.levantarAlumnoEnComision("3", RuntimeEnvironment.getApplication()).getLegajo());
        // User id 2 is "bedel", the account ActualizarDatosTest logs in with.
        assertEquals("bedel", DAO.levantarNombreUsuario("2", RuntimeEnvironment.getApplication()));
    }
}
