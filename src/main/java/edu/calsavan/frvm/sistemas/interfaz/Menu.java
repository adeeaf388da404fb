/*
 * Main menu screen: it switches buttons on or off by role, opens the attendance screens, and moves
 * data to and from a server. The XML upload path goes onSubirClickStrategy → delayed
 * onSubirClickXML. That method turns the local attendance records into one XML document, stores it
 * over FTP, then offers to delete those records through the db field it opened. onSubirClick
 * instead uploads the raw asistencia.db file, and onActualizarDatosClick downloads data into
 * user.db. Each network job calls bloquear first and desbloquear when it ends, and all delayed
 * work is posted through the shared handler.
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
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import edu.calsavan.frvm.sistemas.R;
import edu.calsavan.frvm.sistemas.utilidades.Configuration;
import edu.calsavan.frvm.sistemas.utilidades.Connection;
import edu.calsavan.frvm.sistemas.utilidades.DatabaseHelper;
import edu.calsavan.frvm.sistemas.utilidades.DatabaseHelperAsistencias;
import edu.calsavan.frvm.sistemas.utilidades.Strategy;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

/**
 * Controla la actividad y los eventos del menú principal del sistema.
 */
public class Menu extends Activity {

	private Button buttonTomarAsistencia;
	private Button buttonActualizar;
	private Button buttonSubir;
	private Button buttonVerAsistencias;
	private Button buttonSalir;
	private LinearLayout menu;
	private LinearLayout fondo;
	private TextView title;
	private TextView txtfecha;
	private Bundle bundle;
	private ProgressBar progress;
	private Context context;
	/**
	 * Created with the activity, so posted jobs run on the thread that built it, the UI thread;
	 * every upload and download goes through it after a fixed delay.
	 */
	private Handler handler = new Handler();
	/**
	 * Assigned by onSubirClickXML and left open; the confirmation dialog deletes through it, so
	 * the dialog only works after that method has set it.
	 */
	SQLiteDatabase db;

	/** Método que es llamado cuando se crea la actividad.
	 *  	 */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu1);
        
        //Se carga la fecha de la base de datos.
        txtfecha = (TextView)findViewById(R.id.txtFechaDB);
        txtfecha.setTextColor(Color.BLACK);
        // Only needs txtfecha, which is assigned just above, so it can run before the other views
        // are looked up.
        actualizarFecha();
        
        //Se crean los elementos gráficos.
        title = (TextView)findViewById(R.id.title_menu);
        title.setTextColor(Color.BLACK);
        title.setVisibility(TextView.INVISIBLE);
        fondo = (LinearLayout) findViewById(R.id.fondo);
        fondo.setBackgroundColor(Color.WHITE);
        buttonTomarAsistencia = (Button) findViewById(R.id.tomarAsistencia);
        buttonActualizar = (Button)findViewById(R.id.actualizarDatos);
        buttonSalir = (Button)findViewById(R.id.salir);
        buttonSubir = (Button) findViewById(R.id.buttonSubir);
        buttonVerAsistencias = (Button) findViewById(R.id.ver_asistencias);
        menu = (LinearLayout) findViewById(R.id.menu);
        progress = (ProgressBar) findViewById(R.id.progressBar1);
        // Stays hidden until bloquear shows it for a network job.
        progress.setVisibility(ProgressBar.GONE);
    	// Kept for the Toasts shown by the delayed jobs below.
    	context = getApplicationContext();
    	// Runs last so the role check overrides whatever enabled state the layout gave the
    	// buttons.
    	habilitarBotones();
	}
    
    /**
     * Enables update and upload only when the logged-in username equals "admin" exactly, since
     * compareTo is case-sensitive; the attendance viewer stays enabled for every user.
     * Inicio.usuarioLogueado must already be set, or getUsername throws.
     */
    private void habilitarBotones() {
    	if((Inicio.usuarioLogueado.getUsername().compareTo("admin")==0) ){
    		buttonActualizar.setEnabled(true);
    		buttonSubir.setEnabled(true);
	    	buttonVerAsistencias.setEnabled(true);
    	} else {
    		buttonActualizar.setEnabled(false);
    		buttonSubir.setEnabled(false);
    		buttonVerAsistencias.setEnabled(true);
    	}
    }
	
	/**
	 * Método que se ejecuta al presionar el botón Tomar Asistencia.
	 */
	public void onTomarAsistenciaClick(View button) {
		Intent intent = new Intent();
		intent.setClass(Menu.this, ListaCarrera.class);
		bundle = getIntent().getExtras();
    	// CLEAR_TOP reuses an existing ListaCarrera in the task and drops the activities above it.
    	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	// Forwards the id_bedel extra this activity was started with; if the intent carried no
    	// extras, getExtras returns null and this throws, and a missing key gives 0.
    	intent.putExtra("id_bedel", bundle.getInt("id_bedel"));
    	
		startActivity(intent);
	}
	
	/**
	 * Visualizar registros de asistencia guardados con anterioridad
	 */
	public void onVerAsistenciaClick(View button) {
		Intent intent = new Intent();
		intent.setClass(Menu.this, ListaAsistencia.class);
		bundle = getIntent().getExtras();
    	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		startActivity(intent);
	}
	
	/**
	 * Método que se ejecuta al presionar el botón Salir.
	 */
	public void onSalirClick(View button){
		finish();
	}
	
	@Override
	public void onBackPressed() {
		// Left empty so the default back handling never finishes the menu; back is handled in
		// onKeyDown instead.
		return;
	}
	
	/** Método que es llamado al presionar el botón Volver.
	*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a back press counts; held-key repeats fall through to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			intent.setClass(Menu.this, Inicio.class);
    		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
	        // Returning true consumes the key, so the default back handling does not run as well.
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Método que sube los datos al servidor en formato xml.
	 */
	public void onSubirClickXML() {
		// Disables the buttons before the work; every outcome below reaches desbloquear.
		bloquear();

		DatabaseHelperAsistencias databaseHelper = new DatabaseHelperAsistencias(this);
        // Assigns the db field rather than a local and does not close it, because
        // crearDialogoConfirmacion later deletes through it.
        db = databaseHelper.getReadableDatabase();
        // DATE and TIME split fecha_hora into separate fecha and hora_dia columns; columns are
        // read by position, so the select order must match the getString indexes below.
        Cursor c = db.rawQuery("SELECT  _id, id_comision, id_user, DATE(fecha_hora) as fecha, TIME(fecha_hora) as hora_dia, hora FROM asistencia", null);
        // Managed cursors are closed by the activity with its lifecycle, which is why none of the
        // cursors here is closed by hand.
        startManagingCursor(c);
        
        String xml = "<?xml version='1.0' encoding='UTF-8' standalone='no'?><xml>";
        Calendar ahora = new GregorianCalendar();
        SimpleDateFormat formato = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        // The header date is the device time when the XML is built, not the time of any record.
        xml += "<fecha>" + formato.format(ahora.getTime()) + "</fecha>";
        xml += "<estado>SinProcesar</estado>";
        xml += "<usuario>" + Inicio.usuarioLogueado.getUsername() + "</usuario>";
        xml += "<asistencias>";
        // Each asistencia row gives one <asistencia> element; its _id drives the two nested
        // queries that add <alumnos> and <docentes> children. An empty table leaves <asistencias>
        // empty, and that is still uploaded.
        while(c.moveToNext()) {
        	xml += "<asistencia>";
        		xml += "<id_asistencia>"+c.getString(0)+"</id_asistencia>";
            	xml += "<id_comision>"+c.getString(1)+"</id_comision>";
            	xml += "<id_bedel>" + c.getString(2) + "</id_bedel>";
            	xml += "<fecha>" + c.getString(3) + "</fecha>";
            	xml += "<hora>" + c.getString(4) + "</hora>";
            	xml += "<hora_clase>" + c.getString(5) + "</hora_clase>";
            	xml += "<alumnos>";
            	Cursor cA = db.rawQuery("SELECT id_alumno,estado FROM detalle_asistencia_alumnos WHERE id_asistencia = ?", new String[]{ c.getString(0) });
            	startManagingCursor(cA);
            	while(cA.moveToNext()) {
            		xml += "<alumno>";
            			xml += "<legajo>" + cA.getString(0) + "</legajo>";
            			xml += "<estado>" + cA.getString(1) + "</estado>";
            		xml += "</alumno>";
            	}
            	xml += "</alumnos>";
            	xml += "<docentes>";
            	Cursor cD = db.rawQuery("SELECT id_docente,estado FROM detalle_asistencia_docentes WHERE id_asistencia = ?", new String[]{ c.getString(0) });
            	startManagingCursor(cD);
            	while(cD.moveToNext()) {
            		xml += "<docente>";
            			xml += "<legajo>" + cD.getString(0) + "</legajo>";
            			xml += "<estado>" + cD.getString(1) + "</estado>";
            		xml += "</docente>";
            	}
            	xml += "</docentes>";
       		xml += "</asistencia>";
        }
        xml += "</asistencias>";
        xml += "</xml>";
        
        FTPClient con = new FTPClient();
        // 30000 ms, so a connect attempt gives up after 30 seconds.
        con.setConnectTimeout(30000);

        try {
            con.connect(Configuration.ftpServer, Configuration.ftpPort);
            if(con.login(Configuration.ftpUser, Configuration.ftpPass)) {
                Log.v("FTP","Conectado");
                // The whole document is held in memory and streamed to the server from a byte
                // array.
                ByteArrayInputStream in = new ByteArrayInputStream(xml.getBytes());
                Date fechaActual = new Date();
                SimpleDateFormat iso8601Format = new SimpleDateFormat("yyyyMMdd-HHmmss");
                // The name is the upload time as year, month, day, a dash, then hours, minutes,
                // seconds, so uploads in different seconds land in different files under
                // /recientes/r3/.
                String pathFile = "/recientes/r3/" + iso8601Format.format(fechaActual) + ".xml";
                boolean result = con.storeFile(pathFile, in);
                
                in.close();
                if(result) {
                        Log.v("upload result", "succeeded");
                        Toast.makeText(context, "Actualización finalizada.", Toast.LENGTH_SHORT).show();
                        // The offer to delete local records appears only after the server reported
                        // the store as successful.
                        crearDialogoConfirmacion().show();
                }
                else {
                	Log.v("upload result", "Error de conexion");
                	Toast.makeText(context, "No se pudo subir el archivo al Servidor.", Toast.LENGTH_LONG).show();
                }
            } else
            	Toast.makeText(context, "No se pudo subir el archivo al Servidor.", Toast.LENGTH_LONG).show();
            // Also reached after a failed login, so the buttons come back on every path that
            // throws nothing.
            desbloquear();
        } catch (UnknownHostException uhe) {
        	Toast.makeText(context, "No se puede conectar al Servidor. (Host Desconocido)", Toast.LENGTH_LONG).show();
            Log.e("upload result", "No hay internet");
            desbloquear();
        } catch (SocketException se) {
            Toast.makeText(context, "No se puede conectar al Servidor. (Error de Socket)", Toast.LENGTH_LONG).show();
        	Log.e("upload result", "Error de socket");
            desbloquear();
        } catch (IOException ioe) {
        	Toast.makeText(context, "No se encuentra el archivo", Toast.LENGTH_LONG).show();
            Log.e("upload result", "Error IO");
            desbloquear();
        }
        // Runs whatever happened above, including after a failed connect.
        try {
        	con.logout();
        	con.disconnect();
        } catch (IOException e) {
        	e.printStackTrace();
            desbloquear();
        }
	}
	
	/**
	 * Método que sube el archivo al servidor a través del protocolo FTP.
	 */
	public void onSubirClick(View button) {
		// Unlike the XML path, the job below uploads the local database file itself.
		bloquear();
			
		Runnable r = new Runnable() {
			public void run() {
				FTPClient con = new FTPClient();
				// 15000 ms, half the timeout used by the XML upload.
				con.setConnectTimeout(15000);
				// Stays false on every failure branch, so the one failure Toast after cleanup
				// covers login, transfer and exception failures alike.
				boolean subido = false;
			        
				try {
					con.connect(Configuration.ftpServer, Configuration.ftpPort);
					if(con.login(Configuration.ftpUser, Configuration.ftpPass)) {
						// Passive mode makes the client open the data connection, and binary type
						// sends the SQLite file byte for byte.
						con.enterLocalPassiveMode();
						con.setFileType(FTP.BINARY_FILE_TYPE);
						// Reads asistencia.db from the app's database directory and stores it as
						// /asistencia.db at the server root.
						String outFileName = getDatabasePath("asistencia.db").getPath();
			            InputStream myInput = new FileInputStream(outFileName);					
						boolean result = con.storeFile("/asistencia.db", myInput);
						myInput.close();
						if(result) {
							subido = true;
						    Log.v("upload result", "succeeded");
						    Toast.makeText(context, "Actualización finalizada", Toast.LENGTH_SHORT).show();
						    Log.v("app","ready");
						} else
							Log.e("upload result", "error de conexion");
					} else 
						Log.e("upload result", "error de login...fuck!");
					} catch (UnknownHostException uhe) {
						uhe.printStackTrace();
						Log.e("upload result", "No hay internet");
					} catch (SocketException se) {
						se.printStackTrace();
						Log.e("upload result", "Error de socket");
					} catch (IOException ioe) {
						ioe.printStackTrace();
						Log.e("upload result", "Error IO");
					}
					try {
						con.logout();
					    con.disconnect();
            		} catch (IOException e) {
            			e.printStackTrace();
            		}
            		if (!subido)
            			Toast.makeText(context, "No se pudo subir el archivo al Servidor.", Toast.LENGTH_LONG).show();
            		// Runs after cleanup whether or not the upload worked.
            		desbloquear();
            	}
			};
			
			// Starts 10 seconds after the click, on the UI thread through handler, so the Toasts
			// inside the job can be shown directly.
			handler.postDelayed(r, 10000);
	}
	
	/**
	 * Blocks the buttons at once, then runs onSubirClickXML 5 seconds later through handler; that
	 * method calls bloquear again, which changes nothing.
	 */
	public void onSubirClickStrategy(View button) {
		bloquear();
		Runnable r = new Runnable() {
            public void run() {
            	onSubirClickXML();
            }
        };           
        handler.postDelayed(r, 5000);
	}

	/** Método que actualizar los datos de la app.
	*/
	public void onActualizarDatosClick(View button) {	
		// execute receives the downloaded content; a null stream counts as a failed download and
		// throws into the catch below.
		Strategy cmd = new Strategy() {
			@Override
			public void execute(InputStream myInput) {
				try {
					if (myInput == null)
						throw new IOException("No se pudo descargar el archivo");
					// Copies into the file path of the user.db database, overwriting what is
					// there.
					String outFileName = getDatabasePath("user.db").getPath();
		            OutputStream myOutput = new FileOutputStream(outFileName);
					//transfer bytes from the inputfile to the outputfile
					byte[] buffer = new byte[1024];
		        	int length;
					// read returns -1 at end of stream, and the >0 test also stops on a 0-byte
					// read. For example, 2500 bytes are written as 1024, 1024 and 452.
					while ((length = myInput.read(buffer))>0){
		        		myOutput.write(buffer, 0, length);
		        	}
		        	myOutput.flush();
					myOutput.close();
					myInput.close();
					Toast.makeText(context, "Actualización finalizada.", Toast.LENGTH_SHORT).show();
					Log.v("app","ready");
				} catch(Exception e) {
					// On failure the buttons are re-enabled here and again below; the second call
					// changes nothing further.
					desbloquear();
					Log.e("Err",e.toString());
				}
				// Runs after success or failure, so the label shows whatever fecha the config
				// table holds at that point.
				actualizarFecha();
				desbloquear();
				getUrlContent("http://datos.example/proyectoAsistencias/asistenciasR3.db");
			}
		};
		bloquear();
		// Handed to postDelayed, so Connection is a Runnable; it runs 5 seconds later on the UI
		// thread with cmd passed in to receive the content.
		Connection c = new Connection("http://datos.example/proyectoAsistencias/asistenciasR3.db", cmd);
		handler.postDelayed(c, 5000);
	}
	
	/**
	 * Inhabilita todos los botones del menú, y muestra una barra de progreso.
	 */
	private void bloquear() {
		// Disables every button, including those habilitarBotones left on, so no second job can
		// start while one is running.
		menu.setEnabled(false);
		progress.setVisibility(ProgressBar.VISIBLE);
		buttonActualizar.setEnabled(false);
		buttonSubir.setEnabled(false);
		buttonSalir.setEnabled(false);
		buttonTomarAsistencia.setEnabled(false);
		buttonVerAsistencias.setEnabled(false);
	}
	
	/**
	 * Habilita todos los botones del menú, y oculta la barra de progreso.
	 */
	private void desbloquear() {
		// Re-enables all five buttons, the admin-only ones included, without repeating the role
		// check in habilitarBotones.
		menu.setEnabled(true);
		progress.setVisibility(ProgressBar.GONE);
		buttonActualizar.setEnabled(true);
		buttonSubir.setEnabled(true);
		buttonSalir.setEnabled(true);
		buttonTomarAsistencia.setEnabled(true);
		buttonVerAsistencias.setEnabled(true);
	}
	
	/**
	 * Descargar archivo desde una URL
	 * @return El flujo de entrada de la conexión, o null si falló
	 */
	private InputStream getUrlContent(String urlServer)
	{
	    URL url = null;
	    try {
	    	url = new URL(urlServer);
	         } catch (MalformedURLException e) {
	        Log.e("MYAPP", "exception", e);
	    }
	 
	    // Holds the connection's input stream; if opening or connecting throws an IOException it
	    // stays null and null is returned.
	    InputStream is = null;
		try {
			HttpURLConnection con = (HttpURLConnection)url.openConnection();
			con.connect();
			is = con.getInputStream();
		} catch (IOException e) {
			Log.e("MYAPP", "exception", e);
			try {
				new BufferedReader(new InputStreamReader(is));
			} catch (Exception e2) {
		        Log.e("MYAPP", "exception", e2);
		    }
			try {
				InputStreamReader sr = new InputStreamReader(is,"UTF-8");
		  		StringBuilder sb = new StringBuilder();

				while (true){
				    int bt = sr.read();
				    if (bt == -1 ) {
				        break;
				    }
				    sb.append((char) bt);
				}
				sr.close();
			} catch (Exception e2) {
		        Log.e("MYAPP", "exception", e2);
			}
		}
	    return is;
	}
	
	/**
	 * Pide confirmación para borrar los registros de asistencia en el telefono
	 */
	private Dialog crearDialogoConfirmacion() {
		// Aceptar empties the three attendance tables through the db field that onSubirClickXML
		// opened; Cancelar only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Confirmación");
			builder.setMessage("¿Desea eliminar todos los registros de asistencia?");
			builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				Log.i("Accion", "Borrar Asistencias.");
				// Borrar asistencias de la base de datos
				db.execSQL("delete from detalle_asistencia_docentes");
				db.execSQL("delete from detalle_asistencia_alumnos");
				db.execSQL("delete from asistencia");
				dialog.cancel();
				}
			});
			builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Log.i("Dialogos", "Confirmacion Cancelada.");
					dialog.cancel();
				}
			});
		return builder.create();
	}
	
	/**
	 * Método para actualizar fecha de última actualización que figura en la vista del menú.
	 */
	private void actualizarFecha(){
		// Opens the DatabaseHelper database, not the DatabaseHelperAsistencias one used by the
		// upload.
		DatabaseHelper databaseHelper = new DatabaseHelper(this);
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		String[] args = new String[]{ "fecha" };
		Cursor c = db.rawQuery(" SELECT valor FROM config WHERE propiedad = ?",args);
		// Each matching row overwrites the label, so the last one wins; with no fecha row the text
		// stays as the layout set it.
		while(c.moveToNext()) {
			txtfecha.setText("Datos actualizados al: " +c.getString(0));
		}
		c.close();
		// Both this cursor and this local database are closed, unlike the db field used by the
		// upload.
		db.close();
	}
}
