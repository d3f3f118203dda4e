/*
 * Plain mutable record for one amount entry: a status code, a long time value, a title, a
 * BigDecimal amount and balance, and a checked flag, each a public field that is also reachable
 * through its getter and setter, so both routes read and write the same value.
 */
package unnamed;

import java.math.BigDecimal;

public class AmountSummary {
    //状态
    public int status;
    //时间
    public long time;
    //标题
    public String title;
    //金额
    public BigDecimal amount;
    //余额
    public BigDecimal balance;
    //勾选状态
    public boolean checked;

    public int getStatus(){
        return status;
    }
    public long getTime(){
        return time;
    }
    public String getTitle(){
        return title;
    }
    public BigDecimal getAmount(){
        return amount;
    }
    public BigDecimal getBalance(){
        return balance;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setStatus(int status){
        this.status=status;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setTime(long time){
        this.time=time;
    }
    public void setTitle(String title){
        this.title=title;
    }
    public void setAmount(BigDecimal amount){
        this.amount=amount;
    }
    public void setBalance(BigDecimal balance){
        this.balance=balance;
    }
}
