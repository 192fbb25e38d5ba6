package app.cache.layout;

/**
 * The function table of the evaluator: a name, its id (the dispatcher's switch key is the id plus
 * the number of arguments) and how many leading arguments the function reads as raw text.
 */
public class EmptyHolderC {
    public final String name;
    public final int id;
    public final int preArgs;

    public EmptyHolderC(String name, int id, int preArgs) {
        this.name = name;
        this.id = id;
        this.preArgs = preArgs;
    }

    public static final EmptyHolderC[] expression = {
            new EmptyHolderC("exp", 10, 0),
            new EmptyHolderC("ln", 20, 0),
            new EmptyHolderC("re", 30, 0),
            new EmptyHolderC("im", 40, 0),
            new EmptyHolderC("fact", 50, 0),
            new EmptyHolderC("abs", 60, 0),
            new EmptyHolderC("norm", 70, 0),
            new EmptyHolderC("arg", 80, 0),
            new EmptyHolderC("sin", 90, 0),
            new EmptyHolderC("cos", 100, 0),
            new EmptyHolderC("tan", 110, 0),
            new EmptyHolderC("asin", 120, 0),
            new EmptyHolderC("acos", 130, 0),
            new EmptyHolderC("atan", 140, 0),
            new EmptyHolderC("\u0393", 150, 0),
            new EmptyHolderC("floor", 160, 0),
            new EmptyHolderC("ceil", 170, 0),
            new EmptyHolderC("reg", 180, 0),
            new EmptyHolderC("conj", 190, 0),
            new EmptyHolderC("rand", 200, 0),
            new EmptyHolderC("round", 210, 0),
            new EmptyHolderC("diff", 220, 1),
            new EmptyHolderC("lim", 230, 1),
            new EmptyHolderC("eval", 240, 1),
            new EmptyHolderC("fzero", 250, 1),
            new EmptyHolderC("integ", 260, 1),
            new EmptyHolderC("sum", 270, 1),
            new EmptyHolderC("perm", 280, 0),
            new EmptyHolderC("comb", 290, 0),
            new EmptyHolderC("prec", 300, 0),
            new EmptyHolderC("base", 310, 0),
            new EmptyHolderC("cbrt", 320, 0),
            new EmptyHolderC("lg", 330, 0),
            new EmptyHolderC("max", 340, 0),
            new EmptyHolderC("min", 350, 0),
            new EmptyHolderC("factorial", 360, 0),
            new EmptyHolderC("prime", 370, 0),
            new EmptyHolderC("isprime", 380, 0),
            new EmptyHolderC("gcd", 390, 0),
            new EmptyHolderC("lcm", 400, 0),
            new EmptyHolderC("log", 410, 0),
            new EmptyHolderC("sign", 420, 0),
            new EmptyHolderC("randint", 430, 0),
            new EmptyHolderC("remn", 440, 0),
            new EmptyHolderC("root", 450, 0),
            new EmptyHolderC("cot", 460, 0),
            new EmptyHolderC("acot", 470, 0),
    };
}
