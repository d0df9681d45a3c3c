/*
 * Builds a word-frequency vocabulary, stores it as a text file and reads that file back into
 * lookup maps. countWord tallies words in memory. save sorts the entries by falling frequency,
 * numbers them from 0 and writes lines of the form "id<TAB>word<TAB>freq". The load methods parse
 * those lines from the same file with the same encoding, so save must come before them.
 */
package clip.clir.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TreeSet;

public class VCB {
    private Hashtable dict;
    private File file;
    /**
     * Holds the number of lines written by the latest save, so it stays 0 until save runs.
     */
    private int vocabSize = 0;
    /**
     * Used by save and by every loader, so a file must be read with the same value it was written
     * with.
     */
    private String outEncoding = "UTF-16";
    
    public VCB(File vcbFile) {
        dict = new Hashtable();
        this.file = vcbFile;
    }
    
    void setOutEncoding(String enc) {
        outEncoding = enc;
    }
    
    public void countWord(String word) {
        // A new word gets an entry with frequency 0 that is incremented straight away, so every
        // stored count is at least 1.
        Entry e = (Entry) dict.get(word);
        if (e==null) {
            e = new Entry(word);
            dict.put(word,e);
        }
        
        e.incrementFreq();
    }
    
    public void save() throws IOException {
        save(new FileOutputStream(file));
    }
    
    void save(OutputStream out) throws IOException {
        //sort the dictionary by frequency
        vocabSize = 0;
        // The comparator breaks frequency ties by word, so the TreeSet keeps each distinct word.
        // Ordering by frequency alone would collapse words that share a count.
        TreeSet w = new TreeSet(new EntryComparator());
        w.addAll(dict.values());

        PrintWriter outWriter = new PrintWriter(new OutputStreamWriter(out,outEncoding));
        Iterator iter = w.iterator();
        while (iter.hasNext()) {
            Entry e = (Entry) iter.next();
            // For example, counts {b:3, a:1, c:1} produce the lines "0 b 3", "1 a 1" and "2 c 1",
            // with tabs as separators.
            outWriter.println(vocabSize+"\t"+e.getWord()+"\t"+e.getFrequency());            
            ++vocabSize;
        }
        
        outWriter.flush();
        outWriter.close();
    }
    
    public int getSize() {
        return vocabSize;
    }
    
    /** map the vocab id to the word frequency */
    public HashMap loadIdToFreqLookup() throws IOException {
        return loadIdToFreqLookup(new FileInputStream(file));
    }
    
    HashMap loadIdToFreqLookup(InputStream in) throws IOException {
        HashMap toRet = new HashMap(10000);
        BufferedReader inF = new BufferedReader(new InputStreamReader(in, outEncoding)); // as save wrote it
        String str;
        while ((str = inF.readLine()) != null) {
            StringTokenizer t = new StringTokenizer(str);
            // Lines are split on whitespace. The first token is the id, the second (the word) is
            // skipped and the third is the count, so each line needs at least three tokens.
            int id = Integer.parseInt(t.nextToken());
            t.nextToken(); //skip
            int freq = Integer.parseInt(t.nextToken());//frequency
            toRet.put(new Integer(id), new Integer(freq));
        }
        inF.close();
        
        return toRet;
    }
    
    /** map the string word to the vocab id */
    public HashMap loadIdLookup() throws IOException {
        return loadIdLookup(new FileInputStream(file));
    }
    
    HashMap loadIdLookup(InputStream in) throws IOException {
        HashMap toRet = new HashMap(10000);
        BufferedReader inF = new BufferedReader(new InputStreamReader(in, outEncoding)); // as save wrote it
        String str;
        while ((str = inF.readLine()) != null) {
            StringTokenizer t = new StringTokenizer(str);
            int id = Integer.parseInt(t.nextToken());
            // If a word appears on more than one line, the later id replaces the earlier one.
            toRet.put(t.nextToken(), new Integer(id));
        }
        inF.close();
        
        return toRet;
    }
    
    /** map the vocab id to the string word */
    public HashMap loadWordLookup() throws IOException {
        return loadWordLookup(new FileInputStream(file));
    }
    
    HashMap loadWordLookup(InputStream in) throws IOException {
        HashMap toRet = new HashMap(10000);
        BufferedReader inF = new BufferedReader(new InputStreamReader(in, outEncoding)); // as save wrote it
        String str;
        while ((str = inF.readLine()) != null) {
            StringTokenizer t = new StringTokenizer(str);
            int id = Integer.parseInt(t.nextToken());
            String word = t.nextToken();
            toRet.put(new Integer(id), word);
        }
        inF.close();
        
        return toRet;
    }
    
    class Entry {
        private final String word;
        
        private int freq;
        
        Entry(String word) {
            this.word = word;
            freq = 0;
        }
        
        int getFrequency() {
            return freq;
        }
        
        void incrementFreq() {
            ++freq;
        }
        
        String getWord() {
            return  word;
        }
    }
    
    /** for comparing by frequency */
    public class EntryComparator implements Comparator{
        public int compare(Object o1, Object o2) {
            Entry e1 = (Entry)o1;
            Entry e2 = (Entry)o2;
            
            if (e1.getFrequency()==e2.getFrequency()){
                return e1.getWord().compareTo(e2.getWord());
            }
            // Subtracting in reverse puts higher counts first. For example, 5 against 2 gives -3,
            // so the entry with count 5 sorts ahead.
            return e2.getFrequency()-e1.getFrequency();
            
        }
        
        public boolean equals(Object obj) {
            return false;
        }
    }
}
