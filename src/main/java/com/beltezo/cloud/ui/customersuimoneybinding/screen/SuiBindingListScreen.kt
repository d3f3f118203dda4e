/*
 * Shows the books bound to the view model's book list and sends every user action to one
 * `onClick(action, payload)` callback, without navigating itself. `SuiBindingListScreen` collects
 * `bookListState`, turns a null `suiBookInfos` into an empty list and passes it to `BindingCard`.
 * `BindingCard` builds a lazy list with one `BookInfoView` row per book, then a single trailing
 * item. That item shows an empty-state placeholder when there are no books, and always a bind-more
 * button. The caller must handle the three action strings sent here: "action_finish",
 * "action_open_unbinding_book" and "action_open_binding_book".
 */
package com.beltezo.cloud.ui.customersuimoneybinding.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.beltezo.cloud.R
import com.beltezo.cloud.ui.customersuimoneybinding.SuiBookInfo
import com.beltezo.cloud.ui.customersuimoneybinding.vm.SuiMoneyBindingVM
import com.pritaro.ui.R as ScuiR
import com.ixterio.compose.components.SuiTopAppBar
import unnamed.SCThemeHolder

@Composable
fun SuiBindingListScreen(vm: SuiMoneyBindingVM, onClick: (String, Any?) -> Unit) {
    // `collectAsState` recomposes this screen each time `bookListState` publishes a new value, so
    // the list follows the view model without manual refresh.
    val vmstate by vm.bookListState.collectAsState()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(SCThemeHolder.getColors().surface().primary()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {

        // The back icon sends "action_finish" with a null payload, and the host decides what
        // finishing means.
        SuiTopAppBar(
            title = "绑定代扣账本",
            leftIconData = ScuiR.drawable.back,
            leftIconEvent = {
                onClick("action_finish",null)
            }
        )

        // The box fills the rest of the screen with a light grey background, so the rounded white
        // card stands out at the top-left.
        Box(modifier = Modifier.fillMaxSize().background(color = Color(0xFFF8F8F8)),contentAlignment = Alignment.TopStart){
            // Mapping null to an empty list lets `BindingCard` treat "no data" and "no books"
            // alike, and both show the placeholder.
            BindingCard(suiBookInfos = vmstate.suiBookInfos?: emptyList(), onClick)
        }
    }
}

/**
 * Draws the white rounded card that holds the book rows, the optional empty state and the
 * bind-more button; its only output is calls to `onClick`.
 */
@Composable
fun BindingCard(suiBookInfos:List<SuiBookInfo>, onClick: (String, Any?) -> Unit){
    Column(modifier = Modifier
        .fillMaxWidth()
        .padding(start = 10.dp, end = 10.dp, top = 8.dp)
        .background(SCThemeHolder.getColors().surface().primary(), RoundedCornerShape(12.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        LazyColumn(){
            if(suiBookInfos.isNotEmpty()){
                // Each row uses the "indicate" right type. The value its callback gives back
                // becomes the payload of "action_open_unbinding_book", so tapping a bound book
                // opens the unbinding flow for that entry.
                items(suiBookInfos){info->
                    BookInfoView(info, rightType = "indicate") {
                        onClick("action_open_unbinding_book", it)
                    }
                }
            }

            // This item is always added after any book rows, so the bind-more button sits below
            // the last book, or below the placeholder when the list is empty.
            item {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    if(suiBookInfos.isEmpty()){
                        // `fillParentMaxWidth` makes the placeholder span the whole lazy list
                        // width, so `CenterHorizontally` centres the image and both texts on the
                        // card and not just within their own width.
                        Column(
                            modifier = Modifier.fillParentMaxWidth(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally){
                            Image(
                                bitmap = ImageBitmap.imageResource(id = R.drawable.default_banana_no_subscroption),
                                contentDescription = null,
                                modifier = Modifier
                                    .padding(top = 8.dp, bottom = 16.dp)
                                    .size(113.dp)
                            )

                            val textColor = SCThemeHolder.getColors()

                            Text(
                                text = "暂无绑定账本",
                                color = textColor.text().primary(),
                                fontSize = 16.sp,
                                overflow = TextOverflow.Ellipsis
                            )

                            Text(
                                text = "还没有绑定的代扣账本呢，快去绑定吧",
                                color = textColor.text().hint(),
                                fontSize = 12.sp,
                                overflow = TextOverflow.Ellipsis
                            )
                        }
                    }

                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 17.dp),
                        contentAlignment = Alignment.Center,

                    ){
                        val textColor = SCThemeHolder.getColors()

                        // The modifier order is border, then padding, then clickable. This makes
                        // the click area the inner content only, and the 12 dp by 3 dp padding
                        // inside the outline does not react to taps.
                        Row(
                            modifier = Modifier
                                .border(0.5.dp, textColor.surface().outline(), RoundedCornerShape(15.dp))
                                .padding(horizontal = 12.dp,vertical = 3.dp)
                                .clickable { onClick("action_open_binding_book",null) },
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically) {
                            Image(
                                bitmap = ImageBitmap.imageResource(id = R.drawable.icon_gray_add),
                                contentDescription = null,
                                modifier = Modifier.padding(end = 4.dp).size(12.dp)
                            )

                            Text(
                                text  = "绑定更多账本",
                                color = textColor.text().secondary(),
                                fontSize = 12.sp,
                                overflow = TextOverflow.Ellipsis,
                            )
                        }
                    }

                }

            }
        }
    }
}
