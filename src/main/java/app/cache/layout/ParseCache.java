package app.cache.layout;

import java.util.ArrayList;
import java.util.List;

public class ParseCache {

    public int[] depth;

    public String expression;

    
    public class ParseStep{

        public int position;
        public int kind;
        public int split;
        /**
         * From addEntry this is a new Complex per step. From addEntryFrom it is the caller's own
         * object, stored as given.
         */
        public Complex value;

        public ParseStep(int position, int kind, int split, Complex value) {
            this.position = position;
            this.kind = kind;
            this.split = split;
            this.value = value;
        }

    }

    public class EntryList{

        public List<ParseStep> entries = new ArrayList<ParseStep>();

        /**
         * Each entry gets a fresh Complex rather than a shared one.
         */
        public void addEntry(int position, int kind, int split){
            entries.add(new ParseStep(position, kind, split, new Complex()));
        }

        public void addEntryFrom(int position, int kind ,Complex value){
            // Entries added this way always get split -1, unlike addEntry, so a split of -1 marks
            // a step that carries a supplied value.
            entries.add(new ParseStep(position, kind, -1, value));
        }
    }

}
