/*
 * Sharing policy that ignores the subscription count and returns a flow carrying only a START
 * command.
 */
package unnamed

import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.Flow

class EagerlySharingStarted : SharingStarted {
  override fun command(subscriptionCount: ValueHolder<Int>): Flow<SharingCommand> = flowOfOne(SharingCommand.START)
  override fun toString(): String = "SharingStarted.Eagerly"
}
