package edu.calsavan.frvm.sistemas;

public final class R {

    public static final class attr {
    }

    public static final class drawable {
        public static final int cancel = 2130837504;
        public static final int edit = 2130837505;
        public static final int icon = 2130837506;
        public static final int logonose = 2130837507;
        public static final int logout = 2130837508;
        public static final int logoutn = 2130837509;
        public static final int ok = 2130837510;
        public static final int refresh = 2130837511;
        public static final int search = 2130837512;
        public static final int sistemas = 2130837513;
        public static final int upload = 2130837514;
        public static final int utn = 2130837515;
        public static final int utnfrvm = 2130837516;
        public static final int utnfrvm2 = 2130837517;
    }

    public static final class id {
        public static final int aceptar = 2131034155;
        public static final int actualizarDatos = 2131034162;
        public static final int apellido_nombre = 2131034150;
        public static final int ausente = 2131034133;
        public static final int button1 = 2131034140;
        public static final int buttonSubir = 2131034163;
        public static final int button_accept = 2131034125;
        public static final int button_cancel = 2131034126;
        public static final int comision = 2131034131;
        public static final int digitalClock1 = 2131034144;
        public static final int estado = 2131034151;
        public static final int fecha = 2131034130;
        public static final int fondo = 2131034112;
        public static final int imageView1 = 2131034158;
        public static final int imageView2 = 2131034127;
        public static final int lblDocente = 2131034147;
        public static final int lblFecha = 2131034143;
        public static final int lblMateria = 2131034145;
        public static final int legajo = 2131034149;
        public static final int linearLayout1 = 2131034124;
        public static final int linearLayout2 = 2131034114;
        public static final int linearLayout6 = 2131034152;
        public static final int linearLayout7 = 2131034156;
        public static final int linearLayout8 = 2131034142;
        public static final int lista_carreras = 2131034137;
        public static final int lista_comision = 2131034139;
        public static final int lista_curso = 2131034138;
        public static final int logoInicio = 2131034115;
        public static final int menu = 2131034159;
        public static final int numero = 2131034129;
        public static final int presente = 2131034132;
        public static final int progressBar1 = 2131034167;
        public static final int relativeLayout1 = 2131034113;
        public static final int relativeLayout2 = 2131034157;
        public static final int relativeLayout3 = 2131034168;
        public static final int salir = 2131034166;
        public static final int scrollView1 = 2131034134;
        public static final int tabla_alumnos = 2131034153;
        public static final int tabla_docentes = 2131034154;
        public static final int tableLayout1 = 2131034117;
        public static final int tableRow1 = 2131034118;
        public static final int tableRow2 = 2131034121;
        public static final int tableRow3 = 2131034165;
        public static final int table_asistencias = 2131034135;
        public static final int textCurso = 2131034146;
        public static final int textDocente = 2131034148;
        public static final int textView1 = 2131034170;
        public static final int title_menu = 2131034160;
        public static final int title_select_carrera = 2131034136;
        public static final int title_select_comision = 2131034141;
        public static final int titulo = 2131034128;
        public static final int tomarAsistencia = 2131034161;
        public static final int txtFechaDB = 2131034169;
        public static final int txtPassword = 2131034122;
        public static final int txtUser = 2131034119;
        public static final int user_password = 2131034123;
        public static final int user_user_name = 2131034120;
        public static final int ver_asistencias = 2131034164;
        public static final int welcome = 2131034116;
    }

    public static final class layout {
        public static final int inicio = 2130903040;
        public static final int lista_asistencia = 2130903041;
        public static final int lista_carrera = 2130903042;
        public static final int lista_comision = 2130903043;
        public static final int lista_curso = 2130903044;
        public static final int lista_curso1 = 2130903045;
        public static final int main = 2130903046;
        public static final int menu1 = 2130903047;
        public static final int registrar_asistencias = 2130903048;
        public static final int salir = 2130903049;
        public static final int subir_xml_successfully = 2130903050;
    }

    public static final class string {
        public static final int accept = 2130968576;
        public static final int actualizarDatos = 2130968577;
        public static final int alumnos = 2130968578;
        public static final int apellido_nombre = 2130968579;
        public static final int app_name = 2130968580;
        public static final int cancel = 2130968581;
        public static final int docente = 2130968582;
        public static final int estado = 2130968583;
        public static final int exit = 2130968584;
        public static final int hello = 2130968585;
        public static final int lbl_materia = 2130968586;
        public static final int legajo = 2130968587;
        public static final int logout = 2130968588;
        public static final int numero = 2130968589;
        public static final int password = 2130968590;
        public static final int registrar_asistencias = 2130968591;
        public static final int registrar_xml_successfully = 2130968592;
        public static final int salir = 2130968593;
        public static final int select_carrera = 2130968594;
        public static final int select_comision = 2130968595;
        public static final int select_curso = 2130968596;
        public static final int select_materia = 2130968597;
        public static final int title_list_asistencia = 2130968598;
        public static final int title_menu = 2130968599;
        public static final int user_name = 2130968600;
        public static final int verAsistencias = 2130968601;
        public static final int welcome = 2130968602;
    }
}
