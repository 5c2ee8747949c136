/*
 * Supplies the Spanish interface texts by overriding getTable from StringTable with one array of
 * strings. The entries cover relative-time phrases, month names running from December back to
 * January, menu labels, profile and message screens, and error messages. Some phrases, such as the
 * weekday times, appear twice in different orders.
 */
package unnamed;

public final class SpanishStrings extends StringTable {
	/**
	 * EnglishStrings are looked up by position, so inserting, removing or reordering an entry shifts
	 * every later index and changes what callers display. Repeated texts are separate slots and
	 * must stay.
	 */
	protected final String[] getTable() {
		// A new array is built on every call, so each caller gets its own copy and changes to one
		// never reach the next call. The null entries and the empty string still occupy slots and
		// keep later indices aligned. Texts with markers such as {0} and {1} keep them in place.
		// In "{1} seguidores de {0}" the marker numbers, not their order in the sentence, tie each
		// marker to its value.
		return new String[] {
			"Hace {0} horas",
			"Hace {0} minutos",
			"Domingo a las {0}",
			"Los sábados a las {0}",
			"Viernes a las {0}",
			"Jueves a las {0}",
			"Los miércoles a las {0}",
			"Martes a las {0}",
			"El lunes a las {0}",
			"Ayer a las {0}",
			"Hoy a las {0}",
			"Hace aproximadamente una hora",
			"Hace alrededor de un minuto",
			"{0} a las {1}",
			"{0}:{1}", /* time format */
			"{0} de {1}",
			"cancelar",
			"Aceptar",
			"",
			
			"cancelar",
			"Aceptar",
			"Aceptar",
			"cancelar",
			null,
			
			"cancelar",
			null,
			
			"opciones",
						
			"diciembre",
			"noviembre",
			"octubre",
			"septiembre",
			"agosto",
			"julio",
			"junio",
			"mayo",
			"abril",
			"marzo",
			"febrero",
			"enero",
			null,
			"y",
			"cargando...",
			"salir",
			"configuración",
			"información",
			"volver",
			"cerrar sesión",
			
			"cancelar",
			"actualizar",
			"Créditos",
			"información",
			"Idioma",
			"Automático",
			"No se puede completar la operación.",
			"borrar",
			"¿Qué pasa?",
			"Reciente",
			
			"actualizar",
			"responder",
			"retweets",
			"Perfil",
			"seguidores",
			
			"siguiendo",
			"Seguir",
			"dejar de seguir",
			"bloquear a",
			
			"mensaje directo",
			"Seleccione un destinatario",
			"Enviar un mensaje directo",
			
			"Hace {0} horas",
			"Hace {0} minutos",
			"{0} segundos atrás",
			"Hace alrededor de un minuto",
			"Hace aproximadamente una hora",
			"Hoy a las {0}",
			"Ayer a las {0}",
			
			"El lunes a las {0}",
			"Martes a las {0}",
			"Los miércoles a las {0}",
			"Jueves a las {0}",
			"Viernes a las {0}",
			
			"Los sábados a las {0}",
			"Domingo a las {0}",
			"Mensajes",
			"Mensajes enviados",
			
			"Ningún ítem para mostrar.",
			"Dirección de E-mail",
			"Contraseña",
			"Recordarme",
			"Regístrate ahora",
			
			"{0} tweets",
			"¡Este/a eres tú!",
			"Para:",
			"enviar",
			
			"Sigues a {0} persona",
			"diseñado por",
			"Licencias",
			"Carga de avatares",
			
			"{0} de {1}",
			"{0} a las {1}",
			"{0}:{1}",
			"mensajes directos",
			
			"Tus {0} seguidores",
			 
			"{0} sigue a {1} personas",
			"{1} seguidores de {0}",
			
			"Configuración",
			"Los cambios se aplicarán después de reiniciar la aplicación",
			"Presiona \"Aceptar\" para completar la operación.",
			"Iniciar sesión",
			"Problema de conexión.",
			"Problema de conexión.",
			"Inicio",
			
			"búsqueda",
			"¿A quién estás buscando?",
			
			"Ningún ítem para mostrar.",
			"No tienes ningún seguidor aún.",			
			"Sigues a 0 personas añadir o invitar a más",
			"Mensajes directos enviados sólo a ti",
			"Mensajes directos que has enviado",
			
			"Resultados en tiempo real para {0}",
			"No hay resultados para {0}",
			"Correo electrónico o contraseña incorrectos.",
			"Zona horaria",
			
			"Servicio no disponible. Por favor, inténtelo de nuevo más tarde.",
			"Su imagen era demasiado grande, por favor seleccione otro.",
			"Escoger fotos",
			"Cambiar la imagen de perfil",
		};
	}
}
