package app.cache.layout;

import java.util.ArrayList;
import java.util.List;

public class CurveSampler {

    public int[] depth;

    public String expression;

    
    public class ParseStep{

        public int start;
        public int end;
        public int depth;
        public Complex value;

        public ParseStep(int start, int end, int depth, Complex value) {
            this.start = start;
            this.end = end;
            this.depth = depth;
            this.value = value;
        }

    }

    public class EntryList{

        public List<ParseStep> entries = new ArrayList<ParseStep>();

        /**
         * Each entry gets a fresh Complex rather than a shared one.
         */
        public void addEntry(int start, int end, int depth){
            entries.add(new ParseStep(start, end, depth, new Complex()));
        }

        public void addEntryFrom(int start, int end ,Complex value){
            // Entries added this way always get depth -1, unlike addEntry, so a depth of -1 marks
            // a step that carries a supplied value.
            entries.add(new ParseStep(start, end, -1, value));
        }
    }

}
