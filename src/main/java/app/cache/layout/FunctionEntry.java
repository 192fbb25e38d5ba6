/*
 * Defines the evaluator's fixed function table. Ids follow table order at ten per entry, from 10
 * for exp to 470 for acot, so an id plus an argument count below ten never equals another entry's
 * key. A new entry has to keep that spacing for its keys to stay distinct.
 */
package app.cache.layout;

/**
 * The function table of the evaluator: a name, its id (the dispatcher's switch key is the id plus
 * the number of arguments) and how many leading arguments the function reads as raw text.
 */
public class FunctionEntry {
    public final String name;
    /**
     * Key examples: sin with one argument is 91, and max with two is 342.
     */
    public final int id;
    /**
     * Set to 1 only for diff, lim, eval, fzero, integ and sum, and to 0 for every other entry.
     */
    public final int preArgs;

    public FunctionEntry(String name, int id, int preArgs) {
        this.name = name;
        this.id = id;
        this.preArgs = preArgs;
    }

    /**
     * fact and factorial, and lg and log, are separate entries with separate ids (50 and 360, 330
     * and 410), so each pair yields different keys even with the same argument count.
     */
    public static final FunctionEntry[] functions = {
            new FunctionEntry("exp", 10, 0),
            new FunctionEntry("ln", 20, 0),
            new FunctionEntry("re", 30, 0),
            new FunctionEntry("im", 40, 0),
            new FunctionEntry("fact", 50, 0),
            new FunctionEntry("abs", 60, 0),
            new FunctionEntry("norm", 70, 0),
            new FunctionEntry("arg", 80, 0),
            new FunctionEntry("sin", 90, 0),
            new FunctionEntry("cos", 100, 0),
            new FunctionEntry("tan", 110, 0),
            new FunctionEntry("asin", 120, 0),
            new FunctionEntry("acos", 130, 0),
            new FunctionEntry("atan", 140, 0),
            new FunctionEntry("\u0393", 150, 0),
            new FunctionEntry("floor", 160, 0),
            new FunctionEntry("ceil", 170, 0),
            new FunctionEntry("reg", 180, 0),
            new FunctionEntry("conj", 190, 0),
            new FunctionEntry("rand", 200, 0),
            new FunctionEntry("round", 210, 0),
            new FunctionEntry("diff", 220, 1),
            new FunctionEntry("lim", 230, 1),
            new FunctionEntry("eval", 240, 1),
            new FunctionEntry("fzero", 250, 1),
            new FunctionEntry("integ", 260, 1),
            new FunctionEntry("sum", 270, 1),
            new FunctionEntry("perm", 280, 0),
            new FunctionEntry("comb", 290, 0),
            new FunctionEntry("prec", 300, 0),
            new FunctionEntry("base", 310, 0),
            new FunctionEntry("cbrt", 320, 0),
            new FunctionEntry("lg", 330, 0),
            new FunctionEntry("max", 340, 0),
            new FunctionEntry("min", 350, 0),
            new FunctionEntry("factorial", 360, 0),
            new FunctionEntry("prime", 370, 0),
            new FunctionEntry("isprime", 380, 0),
            new FunctionEntry("gcd", 390, 0),
            new FunctionEntry("lcm", 400, 0),
            new FunctionEntry("log", 410, 0),
            new FunctionEntry("sign", 420, 0),
            new FunctionEntry("randint", 430, 0),
            new FunctionEntry("remn", 440, 0),
            new FunctionEntry("root", 450, 0),
            new FunctionEntry("cot", 460, 0),
            new FunctionEntry("acot", 470, 0),
    };
}
