package lanvitec.utils;

public class Constantes {

	//Constantes del activity PRESENTACION
	public static final int TIEMPO_PRESENTACION=7000; // 7secs.
	
	//Constantes de preferencias de usuario (archivos de preferencia)-> no editar
	public static final String PREFERENCIAS_ARCHIVO="archivoPreferencias";
	/**
	 * Key names inside PREFERENCIAS_ARCHIVO. Renaming them loses the stored session count and
	 * vote.
	 */
	public static final String PREFERENCIAS_CLAVE_PARTIDAS="partidas";
	public static final String PREFERENCIAS_CLAVE_APPVOTADA="appVotada";
	
	//Constantes relativas a paquete AndroidManifest (no cambiar, es para obtener con un metodo el paquete de manifest)
	public static String PAQUETE_MANIFEST="";
	public static String ENLACE_MARKET_COMPARTIR_APP="https://play.google.com/store/apps/details?id=";
	public static String ENLACE_MARKET_PUNTUAR_APP="market://details?id=";
	public static String ENLACE_MARKET_GENERICO="market://details?id=";

    //CLAVE DE ADMOB de TU BANNER INFERIOR

    //id del banner inferior
    public static final String ADMOB_BANNER_INFERIOR="YOUR_ADMOB_BANNER_AD_UNIT_ID";

    //id de la ventana intersticial
    public static final String ADMOB_INTERSTICIAL="YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";

}
