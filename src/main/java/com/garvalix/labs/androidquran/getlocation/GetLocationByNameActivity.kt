/*
 * Lets the user search places by typed name and return a chosen place's name and coordinates to
 * the calling activity. onCreate wires the list adapter, an item-click listener and a text
 * watcher. Typing text starts a search through observeSearchResults, which maps each loading,
 * success or error state to the progress spinner, the list or a toast. Tapping a result packs it
 * into the activity result and closes the screen.
 */
package com.garvalix.labs.androidquran.getlocation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.fendalio.islam.R
import com.garvalix.labs.androidquran.network.api.location.model.LocationResult
import com.garvalix.labs.androidquran.network.model.location.response.LocationResponse

class GetLocationByNameActivity : AppCompatActivity() {

    /**
     * Set in onCreate, so the text watcher and the observer can only use it after onCreate has
     * run.
     */
    private lateinit var mAdapter: LocationAdapter

    /** The latest search; the observation of the one before is removed when a new one starts. */
    private var searchResults: LiveData<Resource<LocationResponse>>? = null

    private fun observeSearchResults() {
        // Each keystroke builds a new view model and a new observation; an earlier search stops
        // being observed, so its late reply can no longer update the list or show errors.
        val viewModel = LocationSearchViewModel()
        val etSearch: EditText = findViewById(R.id.keyword)
        searchResults?.removeObservers(this)
        searchResults = viewModel.search(etSearch.text.toString())
        // The observation is tied to this activity's lifecycle, so updates are only delivered
        // while the screen is started and stop once it is destroyed.
        searchResults!!.observe(this, Observer {
            it?.let { resource ->
                when (resource.state) {
                    ResourceState.LOADING -> {
                        findViewById<ProgressBar>(R.id.progress_circular).visibility = View.VISIBLE
                    }
                    ResourceState.SUCCESS -> {
                        findViewById<ProgressBar>(R.id.progress_circular).visibility = View.GONE
                        mAdapter.clear()
                        mAdapter.submitList(resource.data?.results)
                    }
                    ResourceState.ERROR -> {
                        findViewById<ProgressBar>(R.id.progress_circular).visibility = View.GONE
                        // On error, the list keeps whatever the last successful search showed.
                        Toast.makeText(this, resource.message, Toast.LENGTH_LONG).show()
                    }
                }
            }
        })
    }

    /**
     * Closes without calling setResult, so the caller gets RESULT_CANCELED and no extras.
     */
    fun backToHome(view: View) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_get_location_by_name)
        mAdapter = LocationAdapter()
        findViewById<RecyclerView>(R.id.recycler_view).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
        mAdapter.setOnItemClickListener(object : LocationAdapter.OnItemClickListener {
            override fun onItemClick(data: LocationResult) {
                val intent = Intent()
                intent.putExtra("name", data.place.name)
                // Callers read the "name", "latitude" and "longitude" extras; coordinates index 0
                // is sent as latitude and index 1 as longitude.
                intent.putExtra("latitude", data.geometry.coordinates[0].toDouble())
                intent.putExtra("longitude", data.geometry.coordinates[1].toDouble())
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
        val etSearch: EditText = findViewById(R.id.keyword)
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // count is the number of characters just inserted. Deleting one character, as in
                // "Cairo" to "Cair", gives count 0, so the list is cleared instead of a new search
                // starting.
                if(count > 0) {
                    observeSearchResults()
                } else {
                    mAdapter.clear()
                }
            }

        })
    }
}
