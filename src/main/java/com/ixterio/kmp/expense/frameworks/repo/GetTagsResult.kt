/*
 * Wraps a fixed string as a function returning it on each call.
 */
package com.ixterio.kmp.expense.frameworks.repo

internal class GetTagsResult(
  private val value: String,
) : () -> String {
  override fun invoke(): String = value
}
