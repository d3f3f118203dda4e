/*
 * Shows a list of icons in a four-column grid and passes the user's choices to the hosting
 * CloudIconSelectorActivity. newInstance stores the list, and setupRecyclerView hands it to a
 * CloudIconAdapter once the view exists. The adapter's two listeners route taps back out: an icon
 * tap writes that Image into the activity view model's selectedIcon, and the add tap asks the
 * activity to open the camera.
 */
package com.beltezo.cloud.ui.basicdata.selecticon

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import com.beltezo.base.ui.BaseFragment
import com.beltezo.cloud.data.Image
import com.beltezo.cloud.databinding.FragmentCloudIconSelectorBinding
import com.beltezo.cloud.ui.basicdata.selecticon.adapter.CloudIconAdapter

class CloudIconSelectorFragment : BaseFragment() {

    /**
     * The list is filled only through newInstance, so a fragment created another way shows an
     * empty grid.
     */
    private var icons: List<Image> = ArrayList()
    private var selectedPosition = -1
    lateinit var iconAdapter: CloudIconAdapter
    lateinit var binding: FragmentCloudIconSelectorBinding

    companion object {

        fun newInstance(icons: List<Image>): CloudIconSelectorFragment {
            val fragment = CloudIconSelectorFragment()
            fragment.icons = icons
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentCloudIconSelectorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        setupRecyclerView()
    }

    fun setupRecyclerView() {
        iconAdapter = CloudIconAdapter()
        iconAdapter.icons = icons
        // Both listeners cast the host to CloudIconSelectorActivity, so this fragment must be
        // attached to that activity.
        iconAdapter.setItemListener(object : CloudIconAdapter.ItemListener {
            override fun onItemClick(view: View, position: Int) {
                // The position indexes the same list that was given to the adapter, so it maps
                // back to the Image that was tapped.
                val image = icons[position]
                (activity as CloudIconSelectorActivity).viewModel.selectedIcon.value = image
            }

        })
        iconAdapter.setItemAddListener(object : CloudIconAdapter.ItemAddListener {
            override fun onAddClick() {
                (activity as CloudIconSelectorActivity).openCamera()
            }
        })

        binding.iconRecycleView.adapter = iconAdapter
        // The grid has four columns, so the item at position 5 sits in row 2, column 2.
        binding.iconRecycleView.layoutManager = GridLayoutManager(activity, 4)
        binding.iconRecycleView.run {
            itemAnimator = DefaultItemAnimator()
            setHasFixedSize(false)
        }
    }
}
