/*
 * Mutable settings holder whose constructor supplies built-in defaults. RequestInterface.getConfig
 * declares it as the type of the fetched app configuration, and Inicio keeps one shared static
 * instance created with these defaults. Readers see the defaults until another instance or a
 * setter replaces the values. Apart from the getters and setters it has no behaviour, and nothing
 * here validates the counts or the app ids.
 */
package lanvitec.datamodel;

/**
 * POJO (Plain Old Java Object) con la configuracion de la app.
 */

public class Config {

    private String idAppRefCruzadaToolbar;
    private String idAppRefCruzadaListView;
    /**
     * Defaults to false, so cross-references stay hidden unless the setting is turned on.
     */
    private boolean showRefCruzada;
    private int numPartidasPermitidasSinVotar;
    private int mainToReproductorMostrarIntersticial;
    private int reproductorToMainMostrarIntersticial;
    private boolean mostrarAdSalida;

    /**
     * These defaults apply whenever no fetched configuration has replaced the instance:
     * cross-references off, exit ad on, and both cross-reference ids set to this app's own package
     * name.
     */
    public Config() {
        this.idAppRefCruzadaToolbar="lanvitec.sirenringtonee";
        this.idAppRefCruzadaListView="lanvitec.sirenringtonee";
        this.showRefCruzada=false;
        // The three counts are plain thresholds with no range check here, so zero or negative
        // values are stored as given.
        this.numPartidasPermitidasSinVotar=10;
        this.mainToReproductorMostrarIntersticial=6;
        this.reproductorToMainMostrarIntersticial=10;
        this.mostrarAdSalida=true;
    }

    public String getIdAppRefCruzadaToolbar() {
        return idAppRefCruzadaToolbar;
    }

    public void setIdAppRefCruzadaToolbar(String idAppRefCruzadaToolbar) {
        this.idAppRefCruzadaToolbar = idAppRefCruzadaToolbar;
    }

    public String getIdAppRefCruzadaListView() {
        return idAppRefCruzadaListView;
    }

    public void setIdAppRefCruzadaListView(String idAppRefCruzadaListView) {
        this.idAppRefCruzadaListView = idAppRefCruzadaListView;
    }

    public boolean isShowRefCruzada() {
        return showRefCruzada;
    }

    public void setShowRefCruzada(boolean showRefCruzada) {
        this.showRefCruzada = showRefCruzada;
    }

    public int getNumPartidasPermitidasSinVotar() {
        return numPartidasPermitidasSinVotar;
    }

    public void setNumPartidasPermitidasSinVotar(int numPartidasPermitidasSinVotar) {
        this.numPartidasPermitidasSinVotar = numPartidasPermitidasSinVotar;
    }

    public int getMainToReproductorMostrarIntersticial() {
        return mainToReproductorMostrarIntersticial;
    }

    public void setMainToReproductorMostrarIntersticial(int mainToReproductorMostrarIntersticial) {
        this.mainToReproductorMostrarIntersticial = mainToReproductorMostrarIntersticial;
    }

    public int getReproductorToMainMostrarIntersticial() {
        return reproductorToMainMostrarIntersticial;
    }

    public void setReproductorToMainMostrarIntersticial(int reproductorToMainMostrarIntersticial) {
        this.reproductorToMainMostrarIntersticial = reproductorToMainMostrarIntersticial;
    }

    public boolean isMostrarAdSalida() {
        return mostrarAdSalida;
    }

    public void setMostrarAdSalida(boolean mostrarAdSalida) {
        this.mostrarAdSalida = mostrarAdSalida;
    }
}
