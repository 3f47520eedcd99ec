/*
 * Holds one public static string that any class can read or reassign.
 */
package talletra.odb.com.odblucodes.utils;

public class Constants {

    public static String sp = "DA";

}
