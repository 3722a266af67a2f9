package lanvitec.components;

/**
 * Clase que actua como modelo para cada item del LustView
 */
public class ListViewItem {
  //Atributos
    private int imagen;
    private String tutloCancion;
    /**
     * Raw sound resource id. The cross-reference entry uses -1 and never gets played.
     */
    private int resId;

    /**
     * Constructor con todos los parametros
     * @param imagen
     * @param tutloCancion
     */
    public ListViewItem(int imagen, String tutloCancion, int resId) {
        this.imagen = imagen;
        this.tutloCancion = tutloCancion;
        this.resId = resId;
    }

    /**
     * Constructor sin la imagen
     * @param tutloCancion
     */
    public ListViewItem(String tutloCancion, int resId) {
        // The image is left at 0 when this constructor is used.
        this.tutloCancion = tutloCancion;
        this.resId = resId;
    }

    //Getters & setters
    public int getImagen() {
        return imagen;
    }

    public void setImagen(int imagen) {
        this.imagen = imagen;
    }

    public String getTutloCancion() {
        return tutloCancion;
    }

    public void setTutloCancion(String tutloCancion) {
        this.tutloCancion = tutloCancion;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
