/*
 * Converts a text file of records separated by blank lines into a tab-separated dictionary,
 * reading and writing with the one encoding given as the second argument. A record adds the output
 * line "headwords<TAB>definition" only when it holds both a non-blank HWS line and a non-blank DEF
 * line.
 */
package clip.clir.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/**
 * this class converts Optilex files to dictionary files
 */
public class OptilexToDict {
    public static void main(String args[]) {
        // Exactly three arguments are required: the input path, the encoding name and the output
        // path.
        if ( args.length != 3) {
            System.out.println("Usage: java clip.align.OptilexToDict in_file encoding out_file");
            System.exit(-1);
        }

        try {
            BufferedReader input = new BufferedReader(new InputStreamReader(new FileInputStream(args[0]), args[1]));

            PrintWriter output = new PrintWriter(new OutputStreamWriter(
                new FileOutputStream(args[2]), args[1]));
            String line;
            String hws = null, def = null;

            //assume HWS first followed by DEF:
            //HWS: 巴冬礼 巴東禮 
            //DEF: v. 巴結。設禮宴送禮品等。 
            while ((line = input.readLine()) != null) {
                // A whitespace-only line closes the current record, and both fields are reset so a
                // half-filled record cannot carry into the next one.
                if (line.trim().length() == 0) {
                    //end of the record
                    if (def != null && hws != null) {
                        if (def.trim().length() > 0 && hws.trim().length() > 0) {
                            output.println(hws + "\t" + def);
                        }
                    }
                    def = null;
                    hws = null;
                } else {
                    if (line.startsWith("HWS: ")) {
                        // The five-character prefix is dropped, so "HWS: abc" stores "abc". A
                        // repeated HWS line in one record replaces the earlier one, and lines with
                        // any other prefix are ignored.
                        hws = line.substring(5);
                    } else if (line.startsWith("DEF: ")) {
                        def = line.substring(5);
                    }
                }
            }
            //the last record may end without a blank line
            if (def != null && hws != null && def.trim().length() > 0 && hws.trim().length() > 0) {
                output.println(hws + "\t" + def);
            }
            output.flush();
            output.close();
            input.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
