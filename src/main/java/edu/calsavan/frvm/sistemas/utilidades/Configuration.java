/*
 * Holds app-wide settings: academic year, display colors, the FTP host, port and login used by the
 * uploader, and upload names; ftpServer and ftpPort can change at runtime.
 */
package edu.calsavan.frvm.sistemas.utilidades;

public class Configuration {
    public static final int anioAcademico = 2019;
    public static final int colorFondo = 0xffffffff;
    public static final int colorLetra = 0xff000000;
    public static final String carperaSubidaFTP = "/r3";
    public static final String nombreArchivoWWW = "asistenciasR3.db";
    public static String ftpServer = "203.0.113.10";
    public static final String ftpUser = "FTP_USER";
    public static final String ftpPass = "FTP_PASSWORD";
    public static int ftpPort = 21;
    public static final String codigoUTN = "17";
}
