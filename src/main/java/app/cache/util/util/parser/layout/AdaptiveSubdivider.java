package app.cache.util.util.parser.layout;


import java.util.ArrayList;

public class AdaptiveSubdivider {

  /**
   * 计算是否仍在进行，为 false 时中止计算
   */
  public volatile boolean running;

  /** 内部状态变量 各方向探测结果偏差过大时置为 true */
  public boolean overflowed = false;

  /** 公共属性 表达式 */
  public String expression;

  public int[] depth;

  public int[] openIndex;

  public int[] commaCount;


  public SolveResult initialGuess(int start, int end, Complex dx) {
    Complex[] guesses = new Complex[8];
    double sum = 0.0;
    Complex z = new Complex(0.0);
    // 在 0 到 π 之间的 8 个方向上各取 1e-5 的偏移进行探测，结果取平均
    for (int i = 0; i < 8; ++i) {
      double angle;
      // Eight probe offsets of length 1e-5 at angles i*π/8 for i = 0..7, so 0, π/8, …, 7π/8; the
      // last one is 7π/8, not π.
      SolveResult func = extrapolate(start, end, dx,
          new Complex(Math.cos(angle = i * 0.39269908169872414) * 1e-05, Math.sin(angle) * 1e-05));
      if (func.hasError()) {
        return func;
      }
      z = Complex.add(z, guesses[i] = func.result);
    }
    // Divide the sum of the eight results by 8 to get their mean. An error from any probe is
    // returned before this point.
    z.re /= 8.0;
    z.im /= 8.0;
    for (int i = 0; i < 8; ++i) {
      sum += Complex.subtract(guesses[i], z).abs();
    }
    SolveResult answer = new SolveResult(z);
    // The flag only goes from false to true and is never cleared here. It is set once the summed
    // distance of the probes from their mean exceeds 1e-5.
    if (!overflowed && sum > 1e-05) {
      overflowed = true;
    }
    return answer;
  }

  public SolveResult findRoot(int start, int end, Complex dx) {
    // The shrinkage factors are 1.0, 0.7, 0.49, and so on, for at most 9 passes, since 0.7^9 ≈
    // 0.04 stops the loop.
    for (double shrinkage = 1.0; shrinkage > 0.05; shrinkage *= 0.7) {
      if (!running) {
        return new SolveResult(2);
      }
      // The iteration cap grows as shrinkage falls, for example 1500 at 1.0 and about 1793 at 0.7.
      int threshold = (int) Math.round(1500.0 / Math.sqrt(shrinkage));
      SolveResult answer = parseRange(start, end, dx);
      if (!answer.hasError()) {
        // 牛顿步长：函数值除以导数估计
        Complex z1 = Complex.divide(answer.result, initialGuess(start, end, dx).result);
        if (z1.isNaN()) {
          answer = new SolveResult(1);
          answer.result.errorMessage = "无效的初始值";
        } else {
          Complex prev = dx;
          Complex z3 = Complex.subtract(prev, z1);
          Complex c = parseRange(start, end, z3).result;
          if (z1.abs() < 1e-20 && c.abs() < 1e-20) {
            answer = new SolveResult(z3);
          } else {
            Complex z2 = Complex.divide(c, secantSlope(start, end, z3, z1).result);
            if (!z2.isNaN()) {
              answer = new SolveResult(0);
              ArrayList<Complex> list = new ArrayList<>();
              double delta = 1e200;
              int k = 0;
              int q = 0;
              int bestIndex = -1;
              while (k <= threshold) {
                if (!running) {
                  answer = new SolveResult(2);
                  break;
                }
                // 对牛顿步长做割线插值
                Complex secant = Complex.subtract(z3,
                    Complex.divide(Complex.multiply(Complex.subtract(z3, prev), z2), Complex.subtract(z2, z1)));
                z1 = z2;
                // Scaling by a real shrinkage only; the terms times 0 leave the value unchanged.
                Complex next = new Complex(secant.re * shrinkage - secant.im * 0, secant.im * shrinkage + secant.re * 0);
                double distance = Complex.subtract(z3, next).abs();
                list.add(next);

                if (k > 0) {
                  if (distance < delta) {
                    q = 0;
                    delta = distance;
                    bestIndex = k;
                  } else {
                    ++q;
                  }
                  // bestIndex is set at k = 1 on the first comparison, since delta starts at
                  // 1e200, so list.get never sees -1.
                  if (!next.isFinite() || q > 20) {
                    Complex closest = list.get(bestIndex);
                    // Accept the closest point only when its step is at most 1e-20 and the last
                    // residual is at most 1e-18.
                    if (!(delta > 1e-20) && !(c.abs() > 1e-18)) {
                      answer = new SolveResult(closest);
                    }
                    break;
                  }
                }
                c = parseRange(start, end, next).result;
                z2 = Complex.divide(c, initialGuess(start, end, next).result);
                if (!z2.isNaN()) {
                  ++k;
                  prev = z3;
                  z3 = next;
                  continue;
                }
                // Report the invalid iterator only on the first pass. Later passes fall through to
                // the retry or the final failure.
                if (shrinkage == 1.0) {
                  answer = new SolveResult(1);
                  answer.result.errorMessage = "无效的迭代器，某些情况下函数失效";
                }
                break;
              }
            } else {
              answer = new SolveResult(1);
              answer.result.errorMessage = "无效的初始值";
            }
          }
        }
      }
      if (answer.hasError()) {
        return answer;
      }
      if (answer.result.isValid() && !answer.result.isNaN()) {
        return answer;
      }
      if (answer.code == -1) {
        break;
      }
    }

    SolveResult func = new SolveResult(1);
    String message = app.calc.util.util.Text.builder("寻找函数零点 ").append(this.expression.substring(start, end + 1)).append(" 失败").toString();
    func.result.errorMessage = message;
    return func;
  }
}
