/*
 * Holds one notification record that Gson maps from JSON through the SerializedName keys, with a
 * getter and setter per field. Two records are equal when their id_notifica values match, and
 * hashCode is built from the same field, so equal records behave alike in hash-based collections.
 * getData returns the stored timestamp reformatted for display rather than as stored.
 */
package com.brilebex.tvfreeprofe;

import com.google.gson.annotations.SerializedName;

public class RetroPhoto2  {


	
	@SerializedName("id_app")
	private Integer id_app;
	@SerializedName("id_notifica")
	private Integer id_notifica;
	@SerializedName("intestazione")
	private String intestazione;
	@SerializedName("titolo")
	private String titolo;
	@SerializedName("testo")
	private String testo;
	@SerializedName("immagine")
	private String immagine;

	@SerializedName("link")
	private String link;
	@SerializedName("data")
	private String data;

	/**
	 * idapp and idnotifica fill id_app and id_notifica; the argument order follows the field order
	 * above.
	 */
	public RetroPhoto2(Integer idapp, Integer idnotifica, String intestazione, String titolo, String testo, String immagine, String link, String data) {
        super();
        this.id_app = idapp;
        this.id_notifica = idnotifica;
		this.intestazione = intestazione;
		this.titolo = titolo;
		this.testo = testo;
		this.immagine = immagine;
		this.link = link;
		this.data = data;
    }

	// this override the equals() to compare RetroPhoto2 objects by id_notifica

	@Override
	public  boolean equals (Object v){
		boolean retVal = false;
		// Only id_notifica is compared and the other fields are ignored; any argument that is not
		// a RetroPhoto2 gives false.
		if (v instanceof RetroPhoto2){
			RetroPhoto2 ptr = (RetroPhoto2) v;
			if(ptr.id_notifica.intValue() == this.id_notifica.intValue()){
				retVal = true;
			}
			else {
				retVal = false;
			}
		}

		return retVal;
	}

	@Override
	public int hashCode() {
		// Uses only id_notifica, matching equals. A null id gives 0, so the hash is 119. Example:
		// id_notifica 5 gives 119 + 5 = 124.
		int result = (id_notifica != null ? id_notifica.hashCode() : 0);
		return 119 + result;
	}

	/**
     * @return The id_app
     */
    public Integer getId_app() {
        return id_app;
    }
 
    /**
     * @param id_app
     *            The id_app
     */
    public void setId_app(Integer id_app) {
        this.id_app = id_app;
    }
 
    /**
     * @return The id_notifica
     */
    public Integer getId_notifica() {
        return id_notifica;
    }
 
    /**
     * @param id_notifica
     *            The id_notifica
     */
    public void setId_notifica(Integer id_notifica) {
        this.id_notifica = id_notifica;
    }
 
    /**
     * @return The intestazione
     */
    public String getIntestazione() {
        return intestazione;
    }
 
    /**
     * @param intestazione
     *            The intestazione
     */
    public void setIntestazione(String intestazione) {
        this.intestazione = intestazione;
    }
 
    /**
     * @return The titolo
     */
    public String getTitolo() {
        return titolo;
    }
 
    /**
     * @param titolo
     *            The titolo
     */
    public void setTitolo(String titolo) {
        this.titolo = titolo;
    }
 
    /**
     * @return The testo
     */
    public String getTesto() {
        return testo;
    }
 
    /**
     * @param testo
     *            The testo
     */
    public void setTesto(String testo) {
        this.testo = testo;
    }

 
    /**
     * @return The link
     */
    public String getLink() {
        return link;
    }
 
    /**
     * @param link
     *            The link
     */
    public void setLink(String link) {
        this.link = link;
    }
 
    /**
     * @return The data
     */
    public String getData() {
    	
    	// Expects the stored text as yyyy-MM-dd HH:mm:ss. Splitting on "-" gives the year, the
    	// month and "dd HH:mm:ss". The third piece is cut at 0-2, 3-5, 6-8 and 9-11 for day, hour,
    	// minute and second, which produces dd-MM-yyyy HH:mm:ss. Shorter input throws an index
    	// exception.
    	String[] separated = data.split("-"); 
    	return separated[2].substring(0,2) + "-" + separated[1].substring(0,2)+"-"+separated[0].substring(0,4)+" " + separated[2].substring(3,5) + ":" + separated[2].substring(6,8) +":" + separated[2].substring(9,11);
    }
 
    /**
     * @param data
     *           The data
     */
    public void setData(String data) {
        // Stores the raw text; reformatting happens only when it is read through getData.
        this.data = data;
    }

	/**
	 * @return The immagine
	 */
	public String getImmagine() {
		return immagine;
	}

	/**
	 * @param immagine
	 *            The immagine
	 */
	public void setImmagine(String immagine) {
		this.immagine = immagine;
	}

	
    
}
