/*
 * Shows a bottom sheet that lets the user pick which account book to upgrade. `launch` packs the
 * options into arguments and swaps the fragment into the host's dialog container. `onViewCreated`
 * then finds the views, filters the local books against ids from `StoreManager` and wires the
 * buttons. The chosen book is kept in `selectedBook`, which the adapter's click callback updates
 * and the submit button hands to `MigrateBookActivity`. Back goes to `MigrateBookDetailFragment`,
 * submit removes this fragment, and close finishes the whole activity.
 */
package com.beltezo.biz.upgrade.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.base.ui.BaseFragment
import com.beltezo.biz.upgrade.MigrateBookActivity
import com.beltezo.biz.upgrade.adapter.SelectBookAdapter
import com.beltezo.model.AccountBookVo
import com.ixterio.ui.btn.SuiMainButton
import org.json.JSONObject
import unnamed.AccountBookService
import unnamed.EventTracker6
import unnamed.isNotEmptyCollection

class SelectBookFragment : BaseFragment() {

	companion object Launcher {

	    /**
	     * The argument keys written here must match the ones `loadBooks` and `onBackClick` read.
	     * The fragment replaces whatever is in `dialogContentLy`, sliding in from the bottom on
	     * both enter and pop-enter.
	     */
	    fun launch(
	        activity: FragmentActivity,
	        openNewBook: Boolean,
	        functionCode: String?,
	        dfrom: String?
	    ) {
	        val fragment = SelectBookFragment()
	        val args = Bundle()
	        args.putBoolean("open_new_book", openNewBook)
	        args.putString("function_code", functionCode)
	        args.putString("extra_key_dfrom", dfrom)
	        fragment.arguments = args
	        activity.supportFragmentManager.beginTransaction()
	            .setCustomAnimations(
	                com.zenlanix.lib.base.R.anim.slide_in_from_bottom,
	                0,
	                com.zenlanix.lib.base.R.anim.slide_in_from_bottom,
	                0
	            )
	            .replace(com.beltezo.cloud.R.id.dialogContentLy, fragment)
	            .commit()
	    }
	}
	
	private var createDefaultBookLayout: LinearLayout? = null
	private var selectBookLayout: LinearLayout? = null
	private var bookList: RecyclerView? = null
	/**
	 * Starts as true, but `loadBooks` overwrites it from the arguments before anything reads it.
	 */
	private var openNewBook: Boolean = true
	private var dfrom: String? = null
	/**
	 * Never cleared; the `contains` check in `loadBooks` keeps each book in it only once, even if
	 * loading runs again on this instance.
	 */
	private val matchedBooks: ArrayList<AccountBookVo> = ArrayList()
	private var bookIdPrefixes: List<String>? = null
	/**
	 * Null when no book matched; submit then opens no sync dialog.
	 */
	private var selectedBook: AccountBookVo? = null
	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View = inflater.inflate(com.beltezo.cloud.R.layout.fragment_select_book, container, false)
	override fun onViewCreated(
		view: View,
		bundle: Bundle?
	) {
		super.onViewCreated(view, bundle)
		// `findViews` must run first, because `loadBooks` sets the visibility of the views it
		// finds.
		findViews(view)
		loadBooks()
		bindViews(view)
	}
	private fun findViews(view: View) {
		createDefaultBookLayout = view.findViewById(com.beltezo.cloud.R.id.createDefaultBookLl)
		selectBookLayout = view.findViewById(com.beltezo.cloud.R.id.selectBookTv)
		bookList = view.findViewById(com.beltezo.cloud.R.id.bookListRv)
	}
	private fun loadBooks() {
		val allBooks = AccountBookService.listAccountBooks()
		// A missing key makes `getBoolean` return false; the `?: true` fallback applies only when
		// there are no arguments at all.
		openNewBook = arguments?.getBoolean("open_new_book") ?: true
		dfrom = arguments?.getString("extra_key_dfrom")
		bookIdPrefixes = com.beltezo.cloud.manager.StoreManager.getBookIds()
		// With no store ids, only the create-default-book layout is shown and the list gets no
		// adapter.
		if (bookIdPrefixes.isNotEmptyCollection()) {
			bookList?.visibility = View.VISIBLE
			selectBookLayout?.visibility = View.VISIBLE
			createDefaultBookLayout?.visibility = View.GONE
			// A book is offered when its id contains one of the ids from the store
			bookIdPrefixes?.forEach { prefix ->
				allBooks.forEach { book ->
					if (book.bookId.contains(prefix) && !matchedBooks.contains(book)) {
						// A book whose id contains several of the store ids is added only once,
						// so it appears a single time in the list.
						matchedBooks.add(book)
					}
				}
			}
			// Example: store ids ["A1"] and books "A1-x" and "B2" give matches [A1-x], so A1-x is
			// preselected.
			if (matchedBooks.isNotEmptyCollection()) {
				selectedBook = matchedBooks[0]
			}
			val adapter = SelectBookAdapter()
			adapter.setBooks(matchedBooks)
			adapter.setOnBookClickListener(object : SelectBookAdapter.OnBookClickListener {
			    override fun onBookSelected(accountBook: AccountBookVo) {
			        selectedBook = accountBook
			        // `putOpt` skips null values, so a null `dfrom` leaves that key out of the
			        // payload.
			        EventTracker6.logClickWithExtra("升级神象云账本_选择升级账本浮层_选择账本", JSONObject().apply {
			            putOpt("dfrom", dfrom)
			            putOpt("selected_template_id", accountBook.getStoreID())
			            putOpt("selected_book_id", accountBook.getBookId())
			        }.toString())
			    }
			})
			bookList?.layoutManager = LinearLayoutManager(hostActivity)
			bookList?.adapter = adapter
		} else {
			bookList?.visibility = View.GONE
			selectBookLayout?.visibility = View.GONE
			createDefaultBookLayout?.visibility = View.VISIBLE
		}
		// A null `dfrom` appears here as the text null, because it is put into the string template
		// directly.
		EventTracker6.logViewWithExtra("升级神象云账本_选择升级账本浮层", "{\"dfrom\":\"$dfrom\"}")
	}
	private fun bindViews(view: View) {
		view.findViewById<ImageView>(com.beltezo.cloud.R.id.backIv)?.setOnClickListener(this::onBackClick)
		val text: SuiMainButton? = view.findViewById(com.beltezo.cloud.R.id.submitBtn)
		text?.text = "确定升级"
		view.findViewById<SuiMainButton>(com.beltezo.cloud.R.id.submitBtn)?.setOnClickListener {
			onSubmitClick(it)
		}
		view.findViewById<ImageView>(com.beltezo.cloud.R.id.closeIv)?.setOnClickListener(this::onCloseClick)
	}
	private fun onBackClick(view: View) {
		val activity = requireActivity()
		val functionCode = arguments?.getString("function_code")
		// Reopens the detail screen with the same options; a null `dfrom` is passed as an empty
		// string.
		MigrateBookDetailFragment.launch(activity, openNewBook = openNewBook, functionCode = functionCode, migrateSourceFrom = dfrom ?: "")
		EventTracker6.logClickWithExtra("升级神象云账本_选择升级账本浮层_返回", "{\"dfrom\":\"$dfrom\"}")
	}
	private fun onSubmitClick(view: View) {
		val book = selectedBook
		if (book != null) {
			(activity as? MigrateBookActivity)?.showSyncDialog(book)
		}
		// The fragment is removed whether or not a book was selected.
		activity?.supportFragmentManager!!.beginTransaction().remove(this).commit()
		EventTracker6.logClickWithExtra("升级神象云账本_选择升级账本浮层_确认升级", JSONObject().apply {
		    putOpt("dfrom", dfrom)
		    putOpt("selected_template_id", selectedBook?.getStoreID())
		    putOpt("selected_book_id", selectedBook?.getBookId())
		}.toString())
	}
	private fun onCloseClick(view: View) {
		// Ends the host activity rather than only this fragment.
		this.requireActivity().finish()
		EventTracker6.logClickWithExtra("升级神象云账本_选择升级账本浮层_关闭", "{\"dfrom\":\"$dfrom\"}")
	}
}
