-- Stand-in for asistenciasR3.db, the file that the faculty's web server publishes at
-- /proyectoAsistencias/asistenciasR3.db and that Menu's "Actualizar Datos" writes over user.db.
-- Build it with: sqlite3 asistenciasR3.db < stubs/asistenciasR3.sql
-- Only the tables and columns that the app's queries read, and a few rows. The classes of
-- comision 1001, 1002 and 901 are on the day the file is built.
PRAGMA user_version = 1;

CREATE TABLE user (_id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, password TEXT, state BOOLEAN, id_postgres INTEGER);
INSERT INTO user (username, password, state) VALUES ('admin', 'admin', 1);
INSERT INTO user (username, password, state) VALUES ('bedel', 'clave', 1);

CREATE TABLE config (_id INTEGER PRIMARY KEY AUTOINCREMENT, propiedad VARCHAR, valor VARCHAR);
INSERT INTO config (propiedad, valor) VALUES ('fecha', '01/12/2026');

CREATE TABLE carrera (_id INTEGER PRIMARY KEY AUTOINCREMENT, nombre VARCHAR, codigo VARCHAR, id_postgres INTEGER);
INSERT INTO carrera (nombre, codigo, id_postgres) VALUES ('Ingenieria en Sistemas', 'ISI', 5);
INSERT INTO carrera (nombre, codigo, id_postgres) VALUES ('Ingenieria Quimica', 'IQ', 7);

CREATE TABLE curso1 (_id INTEGER PRIMARY KEY AUTOINCREMENT, id_postgres VARCHAR, codigo VARCHAR, especialid VARCHAR, anoacademi VARCHAR, hd INTEGER, hh INTEGER);
INSERT INTO curso1 (id_postgres, codigo, especialid, anoacademi, hd, hh) VALUES ('501', '1K1', '5', '2019', 1, 6);
INSERT INTO curso1 (id_postgres, codigo, especialid, anoacademi, hd, hh) VALUES ('502', '2K1', '5', '2019', 1, 6);
INSERT INTO curso1 (id_postgres, codigo, especialid, anoacademi, hd, hh) VALUES ('503', '5K9', '5', '2018', 1, 6);
INSERT INTO curso1 (id_postgres, codigo, especialid, anoacademi, hd, hh) VALUES ('701', '1Q1', '7', '2019', 1, 6);

-- ListaAlumno drops the last two characters of a subject's name: here two spaces.
CREATE TABLE materia (_id INTEGER PRIMARY KEY AUTOINCREMENT, nombre VARCHAR, id_postgres VARCHAR);
INSERT INTO materia (nombre, id_postgres) VALUES ('Algoritmos  ', '5-2008-41');
INSERT INTO materia (nombre, id_postgres) VALUES ('Fisica I  ', '5-2008-42');
INSERT INTO materia (nombre, id_postgres) VALUES ('Quimica General  ', '7-2004-11');

CREATE TABLE comision (_id INTEGER PRIMARY KEY AUTOINCREMENT, id_postgres VARCHAR, curso VARCHAR, anoacademi VARCHAR, especialid VARCHAR, plan VARCHAR, materia VARCHAR, comision VARCHAR);
INSERT INTO comision (id_postgres, curso, anoacademi, especialid, plan, materia, comision) VALUES ('1001', '1K1', '2019', '5', '2008', '41', '1');
INSERT INTO comision (id_postgres, curso, anoacademi, especialid, plan, materia, comision) VALUES ('1002', '1K1', '2019', '5', '2008', '42', '1');
INSERT INTO comision (id_postgres, curso, anoacademi, especialid, plan, materia, comision) VALUES ('1003', '1K1', '2019', '5', '2008', '41', '2');
INSERT INTO comision (id_postgres, curso, anoacademi, especialid, plan, materia, comision) VALUES ('1101', '1Q1', '2019', '7', '2004', '11', '1');
INSERT INTO comision (id_postgres, curso, anoacademi, especialid, plan, materia, comision) VALUES ('901', '2K1', '2019', '5', '2008', '42', '3');

-- comision: '17-' || especialid-plan-materia-anoacademi-comision; fecha: yyyy-MM-dd.
CREATE TABLE fecha_dictado (_id INTEGER PRIMARY KEY AUTOINCREMENT, comision VARCHAR, fecha VARCHAR, hora INTEGER);
INSERT INTO fecha_dictado (comision, fecha, hora) VALUES ('17-5-2008-41-2019-1', date('now', 'localtime'), 3);
INSERT INTO fecha_dictado (comision, fecha, hora) VALUES ('17-5-2008-42-2019-1', date('now', 'localtime'), 5);
INSERT INTO fecha_dictado (comision, fecha, hora) VALUES ('17-5-2008-41-2019-2', date('now', 'localtime', '+1 day'), 3);
INSERT INTO fecha_dictado (comision, fecha, hora) VALUES ('17-7-2004-11-2019-1', date('now', 'localtime'), 2);
INSERT INTO fecha_dictado (comision, fecha, hora) VALUES ('17-5-2008-42-2019-3', date('now', 'localtime'), 4);

CREATE TABLE persona (_id INTEGER PRIMARY KEY AUTOINCREMENT, nombre VARCHAR, apellido VARCHAR, id_postgres INTEGER);
INSERT INTO persona (nombre, apellido, id_postgres) VALUES ('Juan', 'Castro', 1);
INSERT INTO persona (nombre, apellido, id_postgres) VALUES ('Ana', 'Aguirre', 2);
INSERT INTO persona (nombre, apellido, id_postgres) VALUES ('Luis', 'Benitez', 3);
INSERT INTO persona (nombre, apellido, id_postgres) VALUES ('Eva', 'Acosta', 4);
INSERT INTO persona (nombre, apellido, id_postgres) VALUES ('Raul', 'Fernandez', 5);
INSERT INTO persona (nombre, apellido, id_postgres) VALUES ('Marta', 'Diaz', 6);

CREATE TABLE alumno (_id INTEGER PRIMARY KEY AUTOINCREMENT, legajo TEXT, id_postgres INTEGER);
INSERT INTO alumno (legajo, id_postgres) VALUES ('10001', 1);
INSERT INTO alumno (legajo, id_postgres) VALUES ('10002', 2);
INSERT INTO alumno (legajo, id_postgres) VALUES ('10003', 3);
INSERT INTO alumno (legajo, id_postgres) VALUES ('10004', 4);

-- estado -1: the student is "Libre".
CREATE TABLE alumno_curso (_id INTEGER PRIMARY KEY AUTOINCREMENT, legajo TEXT, id_postgres_comision VARCHAR, estado INTEGER);
INSERT INTO alumno_curso (legajo, id_postgres_comision, estado) VALUES ('10001', '1001', 0);
INSERT INTO alumno_curso (legajo, id_postgres_comision, estado) VALUES ('10002', '1001', -1);
INSERT INTO alumno_curso (legajo, id_postgres_comision, estado) VALUES ('10003', '1001', 0);
INSERT INTO alumno_curso (legajo, id_postgres_comision, estado) VALUES ('10004', '1001', 1);
INSERT INTO alumno_curso (legajo, id_postgres_comision, estado) VALUES ('10001', '901', 0);

CREATE TABLE docente (_id INTEGER PRIMARY KEY AUTOINCREMENT, legajo TEXT, id_postgres INTEGER);
INSERT INTO docente (legajo, id_postgres) VALUES ('D20', 5);
INSERT INTO docente (legajo, id_postgres) VALUES ('D21', 6);

CREATE TABLE docente_curso (_id INTEGER PRIMARY KEY AUTOINCREMENT, legajo TEXT, id_postgres_comision VARCHAR);
INSERT INTO docente_curso (legajo, id_postgres_comision) VALUES ('D20', '1001');
INSERT INTO docente_curso (legajo, id_postgres_comision) VALUES ('D21', '1001');
INSERT INTO docente_curso (legajo, id_postgres_comision) VALUES ('D21', '901');
