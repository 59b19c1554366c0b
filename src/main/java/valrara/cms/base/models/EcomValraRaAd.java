/*
 * Plain holder of one flyer's description, end date text and page image list. Every field starts
 * non-null, and Pages starts as a mutable empty ArrayList.
 */
package valrara.cms.base.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One e-commerce flyer of a store (Gson, JSON keys are the field names). ToDate reads
 * "MM/dd/yyyy HH:mm:ss a"; Pages holds the image URL of each page in order. Serializable so it
 * can travel as an Intent extra.
 */
public class EcomValraRaAd implements Serializable {
    public String Description = "";
    public String ToDate = "";
    public List<String> Pages = new ArrayList<>();
}
