/*
 * Scores a masked matrix of cells, where 1 is dark, on four rules. The rules are runs of five or
 * more equal cells, equal 2x2 blocks, the 1011101 pattern with four clear cells beside it, and the
 * distance of the dark share from half. isMaskBitSet tells, for each of eight mask patterns, which
 * cells get flipped. totalPenalty adds only the two run scores; the block, pattern and balance
 * scores are separate methods it does not call.
 */
package unnamed;

/**
 * Encapsulates mask penalty calculation methods.
 */

public final class MaskPenalty {

  /**
   * @return evaluation score for masking pattern
   */
  public static int totalPenalty(ByteMatrix byteMatrix) {
    return linePenalty(byteMatrix, true) + linePenalty(byteMatrix, false);
  }

  /**
   * Calculate score for every line
   */
  public static int linePenalty(ByteMatrix byteMatrix, boolean isHorizontal) {
    // For rows the outer loop runs over the height and reads matrix[i][j]. For columns it runs
    // over the width and reads matrix[j][i].
    int lineSize = isHorizontal ? byteMatrix.getHeight() : byteMatrix.getWidth();
    int columnSize = isHorizontal ? byteMatrix.getWidth() : byteMatrix.getHeight();
    int penalty = 0;
    byte[][] matrix = byteMatrix.getArray();

    //遍历每一行，从第一行开始
    for (int i = 0; i < lineSize; i++) {
      int sameCount = 0;
      // -1 matches no cell value, so the first cell always starts a new run.
      int lastDigit = -1;
      //遍历当前行的每一列
      for (int j = 0; j < columnSize; j++) {
        int thisDigit = isHorizontal ? matrix[i][j] : matrix[j][i];
        if (thisDigit == lastDigit) {
          //与前一个二进制数组值相同，则计数
          sameCount++;
        } else {
          //与前一个二进制数组值不同，计算之前的结果
          if (sameCount >= 5) {
            // A run of five scores 3 and each extra cell adds one more, so seven equal cells
            // followed by a change score 3 + 2 = 5.
            penalty += 3 + (sameCount - 5);
          }
          //重置
          sameCount = 1;
          lastDigit = thisDigit;
        }
      }
      //每一行计算结束之后，计算最后一个序列每一位的二进制数组值的分数
      if (sameCount >= 5) {
        // Needed because the else branch only runs on a change, so a run reaching the end of the
        // line would otherwise go unscored.
        penalty += 3 + (sameCount - 5);
      }
    }
    return penalty;
  }

  /**
   * Evaluates masking scheme.
   *
   * @return information penalty score for the masked input image
   */
  public static int blockPenalty(ByteMatrix byteMatrix) {
    int penalty = 0;
    byte[][] array = byteMatrix.getArray();
    int width = byteMatrix.getWidth();
    int height = byteMatrix.getHeight();

    //遍历二维数组每一个元素
    for (int y = 0; y < height - 1; y++) {
      // Stopping one short of each edge keeps x + 1 and y + 1 inside the array. Windows overlap
      // and each one counts, so a 3x3 block of one value has four windows and scores 12.
      for (int x = 0; x < width - 1; x++) {
        byte value = array[y][x];
        if (value == array[y][x + 1] && value == array[y + 1][x]
            && value == array[y + 1][x + 1]) {
          //检测2*2 的区域，若值相等，则表示黑色或者白色
          penalty++;
        }
      }
    }

    return 3 * penalty;
  }

  /**
   * Evaluates masking scheme.
   *
   * @return information penalty score for the masked input image
   */
  public static int finderPenalty(ByteMatrix matrix) {
    int N3 = 0;
    byte[][] array = matrix.getArray();
    int width = matrix.getWidth();
    int height = matrix.getHeight();

    //查找1011101图形，且其一侧的4位为空白
    for (int row = 0; row < height; row++) {
      for (int col = 0; col < width; col++) {
          byte[] currentRow = array[row];

          //横向
          int bound = col + 6;
          // The seven cells from col to col + 6 must fit in the row; the matching check on rows
          // guards the vertical test.
          if (bound < width) {
              if (currentRow[col] == 1 && currentRow[col+1] == 0
                      && currentRow[col+2] == 1 && currentRow[col+3] == 1
                      && currentRow[col+4] == 1 && currentRow[col+5] == 0
                      && currentRow[col+6] == 1) {
                  // Clear ranges are half-open and clamped to the matrix. A pattern starting at
                  // column 0 therefore gets an empty left range, which counts as clear.
                  if (isRowClear(currentRow, col - 4, col) || isRowClear(currentRow, col + 7, col + 11)) {
                      N3++;
                  }
              }
          }

          //再从上往下
          int rowBound = row + 6;
          if (rowBound < height) {
              if (array[row][col] == 1 && array[row + 1][col] == 0
                      && array[row + 2][col] == 1 && array[row + 3][col] == 1
                      && array[row + 4][col] == 1 && array[row + 5][col] == 0
                      && array[row + 6][col] == 1) {
                  if (isColumnClear(array, col, row - 4, row) || isColumnClear(array, col, row + 7, row + 11)) {
                      N3++;
                  }
              }
          }
      }
    }
    // Each match, horizontal or vertical, adds 40.
    return N3 * 40;
  }

  /**
   * Evaluates masking scheme.
   *
   * @return symbol class score for the masked  input image
   */
  public static int balancePenalty(ByteMatrix byteMatrix) {
    int numDarkCells = 0;
    byte[][] array = byteMatrix.getArray();
    int width = byteMatrix.getWidth();
    int height = byteMatrix.getHeight();
    //计算黑色的bit个数
    for (int y = 0; y < height; y++) {
      byte[] arrayY = array[y];
      for (int x = 0; x < width; x++) {
        if (arrayY[x] == 1) {
          numDarkCells++;
        }
      }
    }
    int numTotalCells = byteMatrix.getHeight() * byteMatrix.getWidth();
    //黑色bit占比偏离50%的程度，每偏离5%计10分
    int darkRatio = Math.abs((numDarkCells << 1) - numTotalCells) * 10 / numTotalCells;
    return darkRatio * 10;
  }

  /**
   * @param maskPattern masking pattern (0-7)
   * @return byteMatrix.get(x, y)需要取反
   */
  public static boolean isMaskBitSet(int maskPattern, int x, int y) {
    int set;

    switch (maskPattern) {
      case 0:
        set = (y + x) & 0x1;
        break;
      case 1:
        set = y & 0x1;
        break;
      case 2:
        set = x % 3;
        break;
      case 3:
        set = (y + x) % 3;
        break;
      case 4:
        set = ((y / 2) + (x / 3)) & 0x1;
        break;
      case 5:
        int temp = y * x;
        // Both terms are non-negative for non-negative x and y, so the sum is 0 only when x*y is
        // even and a multiple of 3.
        set = (temp & 0x1) + (temp % 3);
        break;
      case 6:
        temp = y * x;
        set = (((temp & 0x1) + (temp % 3)) & 0x1);
        break;
      case 7:
        temp = y * x;
        set = (((temp % 3) + ((y + x) & 0x1)) & 0x1);
        break;
      default:
        throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
    }

    // A zero result marks the cell for flipping. Pattern 0 flips cells where x + y is even, and
    // pattern 2 flips cells where x is a multiple of 3.
    return set == 0;
  }

 /**
  * True when no cell in [from, to) equals 1. Any other value counts as clear, and a range that is
  * empty after clamping returns true.
  */
 public static boolean isRowClear(byte[] row, int from, int to) {
    from = Math.max(from, 0);
    to = Math.min(to, row.length);
    for (int i = from; i < to; i++) {
      //出现黑色bit的位置
      if (row[i] == 1) {
        return false;
      }
    }
    return true;
  }

  /**
   * Works like isRowClear but walks the rows of one column. The bound is the row count, so each
   * row must have at least column + 1 cells.
   */
  public static boolean isColumnClear(byte[][] matrix, int column, int from, int to) {
    from = Math.max(from, 0);
    to = Math.min(to, matrix.length);
    for (int i = from; i < to; i++) {
      //出现黑色bit的位置
      if (matrix[i][column] == 1) {
        return false;
      }
    }
    return true;
  }
}
