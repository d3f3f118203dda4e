/*
 * An ANTLR lexer action that, when run, replaces the current token's type with a fixed value. Two
 * instances with the same type are equal and hash alike, which lets the runtime treat them as the
 * same action.
 */
package unnamed;

import org.antlr.v4.runtime.Lexer;
import org.antlr.v4.runtime.atn.LexerAction;
import org.antlr.v4.runtime.misc.MurmurHash;

import org.antlr.v4.runtime.atn.LexerActionType;

public class TypeLexerAction implements LexerAction {

  /**
   * 新输出类型
   */
  public final int type;

  /**
   * 构造方法，设置新输出类型
   *
   * @param type 新输出类型
   */
  public TypeLexerAction(int type) {
    this.type = type;
  }

  @Override
  public boolean isPositionDependent() {
    // The effect does not depend on the input position, so the action needs no offset.
    return false;
  }

  /**
   * 执行操作
   *
   * @param lexer 词法分析器
   */
  @Override
  public void execute(Lexer lexer) {
    // Overwrites the token type the lexer is about to emit.
    lexer.setType(type);
  }

  /**
   * 获取操作类型
   *
   * @return 操作类型枚举值
   */
  public LexerActionType getActionType() {
    return LexerActionType.TYPE;
  }

  /**
   * 重载equals方法
   */
  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }

    if (!(obj instanceof TypeLexerAction)) {
      return false;
    }

    // Only the type is compared. The action kind is always TYPE, so it needs no check.
    return type == ((TypeLexerAction) obj).type;
  }

  /**
   * 获取该操作的类型
   * @return int，该操作的类型
   */
  public int getType() {
    return type;
  }

  /**
   * 计算哈希值
   */
  @Override
  public int hashCode() {
    // The hash combines the action kind's ordinal and the type, the same two values used by
    // equals.
    int hash = MurmurHash.initialize();
    hash = MurmurHash.update(hash, getActionType().ordinal());
    hash = MurmurHash.update(hash, type);
    // The 2 is the number of update calls above and must match them.
    return MurmurHash.finish(hash, 2);
  }

  /**
   * 返回该操作的字符串表示
   * @return java.lang.String，该操作的字符串表示
   */
  @Override
  public String toString() {
    return String.format("type(%d)", type);
  }
}
