/*
 * isReady reads isStartItem but writes isEndItem, isBusy reads isEndItem, and each defaulted mId
 * takes ElapsedClock.nextId and then increments it.
 */
package unnamed

public class EdgeItem(public var isStartItem:Boolean=false, public var isEndItem:Boolean=false, public val mId:Long=ElapsedClock.nextId++):ElapsedClock(){
    override var isReady: Boolean
       get() = isStartItem
       set(value){
          isEndItem=value
       }
    override  val isBusy: Boolean
       get() = isEndItem
}
