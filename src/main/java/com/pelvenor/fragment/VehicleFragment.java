/*
 * Shows a list of twenty vehicle-type labels. When one is tapped, it opens a separate page
 * activity with a title and an HTML article about that vehicle type. onCreateView inflates the
 * layout and keeps it in mView. Only after the host activity exists does init look up each label,
 * read the image base value from preferences and attach one click listener per label. Each
 * listener builds its HTML at click time, splicing in the current load_img so that image sources
 * sit under that base. It then hands the localized title and the HTML to loadPage, which packs
 * both into an Intent as string extras.
 */
package com.pelvenor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvenor.PageViewActivity;
import com.pelvenor.R;
import com.pelvenor.globle.Consts;
import com.pelvenor.globle.Preferences;
import com.pelvenor.navdrawer.BaseFragment;

/**
 * Extends BaseFragment, and init passes that class's inherited activity member to
 * Preferences.getPreference, since no such field is declared here.
 */
public class VehicleFragment extends BaseFragment {
    /**
     * Root view returned by onCreateView. init looks up every label inside it, so it must be
     * assigned before init runs.
     */
    View mView;
    /**
     * One label per vehicle type. The numbers only match layout ids, and tv_view20 is handled
     * between tv_view9 and tv_view10 in both lookup and listener order.
     */
    TextView tv_view1, tv_view2, tv_view3, tv_view4, tv_view5, tv_view6,
            tv_view7, tv_view8, tv_view9,tv_view10,tv_view11,tv_view12,tv_view13,tv_view14,tv_view15,tv_view16,tv_view17,tv_view18,tv_view19,tv_view20;
    // Base URL that the image paths in the pages are appended to
    String load_img="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to container
        // itself. Passing true would return container instead of the inflated layout and attach
        // the view a second time.
        mView = inflater.inflate(R.layout.fragment_vehicle, container, false);

        // The same instance is kept in mView, because init runs in a later callback and looks up
        // every label from it.
        return mView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so mView is already inflated and the host activity exists for
        // the preference read in init.
        super.onActivityCreated(savedInstanceState);

        // This callback runs again whenever the fragment's view is recreated, so init rebinds the
        // new labels and attaches fresh listeners to them each time.
        init();

    }

    /**
     * Binds all twenty labels, caches the image base, then attaches the listeners. The lookups
     * must come first, because each setOnClickListener call dereferences a field assigned here.
     * Every id must exist in fragment_vehicle. A missing one makes findViewById return null, and
     * the matching setOnClickListener then throws NullPointerException.
     */
    public void init() {
        // Each cast assumes the id refers to a TextView or a subclass in the layout. Any other
        // view type throws ClassCastException here.
        tv_view1 = (TextView) mView.findViewById(R.id.tv_view1);
        tv_view2 = (TextView) mView.findViewById(R.id.tv_view2);
        tv_view3 = (TextView) mView.findViewById(R.id.tv_view3);
        tv_view4 = (TextView) mView.findViewById(R.id.tv_view4);
        tv_view5 = (TextView) mView.findViewById(R.id.tv_view5);
        tv_view6 = (TextView) mView.findViewById(R.id.tv_view6);
        tv_view7 = (TextView) mView.findViewById(R.id.tv_view7);
        tv_view8 = (TextView) mView.findViewById(R.id.tv_view8);
        tv_view9 = (TextView) mView.findViewById(R.id.tv_view9);
        // Looked up out of numeric order, matching where its listener is attached below, between
        // the lowbed and water tanker entries. The order of the lookups has no effect on behavior.
        tv_view20 = (TextView) mView.findViewById(R.id.tv_view20);
        tv_view10 = (TextView) mView.findViewById(R.id.tv_view10);
        tv_view11 = (TextView) mView.findViewById(R.id.tv_view11);
        tv_view12 = (TextView) mView.findViewById(R.id.tv_view12);
        tv_view13 = (TextView) mView.findViewById(R.id.tv_view13);
        tv_view14 = (TextView) mView.findViewById(R.id.tv_view14);
        tv_view15 = (TextView) mView.findViewById(R.id.tv_view15);
        tv_view16 = (TextView) mView.findViewById(R.id.tv_view16);
        tv_view17 = (TextView) mView.findViewById(R.id.tv_view17);
        tv_view18 = (TextView) mView.findViewById(R.id.tv_view18);
        tv_view19 = (TextView) mView.findViewById(R.id.tv_view19);

        // Read once per init, not once per click. The value is concatenated directly in front of
        // relative paths, so a folder base needs its own trailing slash. For example, "base/"
        // gives "base/gallary/flatbed.jpg", while "base" would give "basegallary/flatbed.jpg".
        load_img=Preferences.getPreference(activity, Consts.BASE_VALUE_TX);

        // Every listener below follows the same pattern: build the page HTML when clicked, then
        // call loadPage with a title from resources. This first one is the trailer page.
        tv_view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the shared heading and two justified paragraphs with 10px side margins,
                // then a single image from about/2.jpg under load_img. Every other page takes its
                // images from the gallary folder instead. max-width 100% with auto height scales
                // the image to the screen width and keeps its proportions.
                String text = "<!DOCTYPE html><html><body><h2 style=\"text-align: justify; color:rgb(6,53,121); margin-left: 10px; margin-right: 10px;\">Find trailer trucks available in the Middle East, for your cargo.</h2><p style=\"text-align: justify; margin-left: 10px; margin-right: 10px;\">Trailer Trucks are the most commonly used type of enclosed trailer for transporting a variety of cargo across the world. They are typically trailers without a front axle unlike full trailers, and are popular for their flexibility of use and easy backing. These types of trailers are easy to couple and uncouple, and can carry a variety of loads. The 40ft trailer is a standard mid-range size that can carry payloads of 100 tons. They can be made of a variety of materials and have specific features depending on their intended use.</p><p style=\"text-align: justify; margin-left: 10px; margin-right: 10px;\">If you have a trailer load of cargo and you are looking for a trailer rental place or a transport company to hire, there is no better place to look for than on LoadMe's Freight Exchange platform. There are hundreds of trailer trucks looking for a load, chose the most reliable company and the best price.</p><img src=\" "+load_img+"about/2.jpg\" style=\"  display: inline;height: auto;max-width: 100%;\"><br></br></body></html>";
                // The title comes from string resources, so it follows the device locale, while
                // the HTML body stays fixed English text.
                loadPage(getResources().getString(R.string.txt_trailer),text);
            }
        });
        // Semi-trailer page, with the shared heading and its own description.
        tv_view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both images, semi-trailer-1.jpg and semi-trailer-2.jpg, sit back to back between
                // the first and second paragraph. Because they are inline, they share a line only
                // when both fit within the width.
                String text = "<!DOCTYPE html><html><body><h2 style=\"text-align: justify; color:rgb(6,53,121); margin-left: 10px; margin-right: 10px;\">Find trailer trucks available in the Middle East, for your cargo.</h2><p style=\"text-align: justify; margin-left:10px; margin-right:10px;\">A semi-trailer truck is the combination of a tractor unit and one or more semi-trailers to carry freight.</p><img src=\" "+load_img+"gallary/semi-trailer-1.jpg\" style=\"display: inline;height: auto;max-width: 100%;\"><img src=\" "+load_img+"gallary/semi-trailer-2.jpg\" style=\"display: inline;height: auto;max-width: 100%;\"><p style=\"text-align: justify; margin-left: 10px; margin-right: 10px;\">A semi-trailer attaches to the tractor with a fifth wheel hitch, with much of its weight borne by the tractor. The result is that both tractor and semi-trailer will have a distinctly different design than a rigid truck and trailer.</p><br></br></body></html>";
                loadPage(getResources().getString(R.string.txt_semi_trailer),text);
            }

        });
        // Box truck page.
        tv_view3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A short intro paragraph, both gallary images box_truck.jpg and box-truck-2.jpg
                // in a row, then the paragraph on typical uses.
                String text = "<!DOCTYPE html><html><body><h2 style=\"text-align: justify; color:rgb(6,53,121); margin-left: 10px; margin-right: 10px;\">Find trailer trucks available in the Middle East, for your cargo.</h2><p style=\"text-align: justify; margin-left: 10px; margin-right: 10px;\">Box trucks are also called dry reefer or dry box, have a cab attached to a cuboid cargo area at the back for lugging medium sized cargo.</p><img src=\" "+load_img+"gallary/box_truck.jpg\" style=\"  display: inline;height: auto;max-width: 100%;\"><img src=\" "+load_img+"gallary/box-truck-2.jpg\" style=\"  display: inline;height: auto;max-width: 100%;\"><p style=\"text-align: justify; margin-left: 10px; margin-right: 10px;\">The trucks are popularly used to move fragile products that need extra care but do not need temperature control, and are often employed by companies to move appliances, electronic equipment, sensitive items etc.</p><br></br></body></html>";
                loadPage(getResources().getString(R.string.txt_box_truck),text);
            }
        });

        // Curtain trailer page. The title comes from txt_curtain_trailers.
        tv_view4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Alternates text and images: intro, curtain_trailer.jpg, description,
                // curtain-trailer-2.jpg, closing paragraph. The escaped quotes around tarping are
                // Java escapes that appear as plain quote characters in the paragraph text, not as
                // attribute delimiters.
                String text = "<!DOCTYPE html><html><body><h2 style=\"text-align: justify; color:rgb(6,53,121); margin-left: 10px; margin-right: 10px;\">Find trailer trucks available in the Middle East, for your cargo.</h2><p style=\"text-align: justify; margin-left: 10px; margin-right: 10px;\">TRANS-X enables freight owners and transporters to have instant access to dynamically updated information about available freight, as well as trucks and trailers across the Middle East.</p><img src=\" "+load_img+"gallary/curtain_trailer.jpg\" style=\"  display: inline;height: auto;max-width: 100%;\"><p style=\"text-align: justify; margin-left: 10px; margin-right: 10px;\">A curtain trailer is basically a flatbed with an upper structure mounted to the flatbed as a \"tarping\" system with the sides sliding like the curtains.</p><img src=\" "+load_img+"gallary/curtain-trailer-2.jpg\" style=\"  display: inline;height: auto;max-width: 100%;\"><p style=\"text-align: justify; margin-left: 10px; margin-right: 10px;\">They are frequently known to haul all kind of products and supplies, that need protection from the sun, dust or rain but do not need temperature control.</p><br></br></body></html>";
                loadPage(getResources().getString(R.string.txt_curtain_trailers),text);
            }
        });
        // Container truck page.
        tv_view5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The \n inside the second paragraph is a literal newline, and HTML rendering
                // collapses it into ordinary whitespace, so it changes nothing on screen. The
                // images are container-truck-1.jpg and container_trucks.jpg, and their names must
                // match the hosted files exactly, hyphen and underscore included.
                String text = "<!DOCTYPE html><html><body><h2 style=\"text-align: justify; color:rgb(6,53,121); margin-left: 10px; margin-right: 10px;\">Find trailer trucks available in the Middle East, for your cargo.</h2><p style=\"text-align: justify; margin-left: 10px; margin-right: 10px;\">Container trucks are commonly used freight transport vehicles in the form of a standardised and reusable steel container loaded on a truck.</p><img src=\" "+load_img+"gallary/container-truck-1.jpg\" style=\"  display: inline;height: auto;max-width: 100%;\"><p style=\"text-align: justify; margin-left: 10px; margin-right: 10px;\">Container lengths can vary from eight feet to nearly sixty feet but most commonly used are 40 feet and 20 feet length. Their heights can range from eight feet to a little over nine feet\n</p><img src=\" "+load_img+"gallary/container_trucks.jpg\" style=\"  display: inline;height: auto;max-width: 100%;\"><p style=\"text-align: justify; margin-left: 10px; margin-right: 10px;\">These boxes can be fitted to a flatbed truck or trailer or to an lighter structure called skeleton trailer.</p><br></br></body></html>";
                loadPage(getResources().getString(R.string.txt_container_trucks),text);
            }
        });
        // Pickup truck page.
        tv_view6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three paragraphs with pickup-truck-2.jpg and pickup_truck.jpg between them. The
                // two file names differ in separator style, so any renamed asset must keep each
                // spelling as written here.
                String text = "<!DOCTYPE html><html><body><h2 style=\"text-align: justify; color:rgb(6,53,121); margin-left: 10px; margin-right: 10px;\">Find trailer trucks available in the Middle East, for your cargo.</h2><p style=\"text-align: justify; margin-left: 10px; margin-right: 10px;\">A pickup truck is a small truck that has an open cargo enclosure at the rear.</p><img src=\" "+load_img+"gallary/pickup-truck-2.jpg\" style=\"  display: inline;height: auto;max-width: 100%;\"><p style=\"text-align: justify; margin-left: 10px; margin-right: 10px;\">These are light to medium duty trucks that are used across the world for transport and shipping of light loads.</p><img src=\" "+load_img+"gallary/pickup_truck.jpg\" style=\"  display: inline;height: auto;max-width: 100%;\"><p style=\"text-align: justify; margin-left: 10px; margin-right: 10px;\">The compact pickup is one of the most common types, a mini version of a heavy truck with two axles.They are commonly used for transporting building materials, furniture, office equipment during relocation and household equipment during moves etc.</p><br></br></body></html>";
                loadPage(getResources().getString(R.string.txt_pickup_truck),text);
            }
        });
        // Refrigerated truck page.
        tv_view7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two paragraphs, each followed by an image: reefers.jpg, then
                // refrigerated-truck-2.jpg. The trailing \n in each paragraph collapses to
                // whitespace when rendered.
                String text = "<!DOCTYPE html><html><body><h2 style=\"text-align: justify; color:rgb(6,53,121); margin-left: 10px; margin-right: 10px;\">Find trailer trucks available in the Middle East, for your cargo.</h2><p style=\"text-align: justify; margin-left: 10px; margin-right: 10px;\">A refrigerator truck is a truck designed to carry perishable freight at specific temperatures. Like refrigerator cars, refrigerated trucks differ from simple insulated and ventilated vans (commonly used for transporting fruit), neither of which are fitted with cooling apparatus. \n</p><img src=\" "+load_img+"gallary/reefers.jpg\" style=\"  display: inline;height: auto;max-width: 100%;\"><p style=\"text-align: justify; margin-left: 10px; margin-right: 10px;\">Refrigerator trucks can be ice-cooled, equipped with any one of a variety of mechanical refrigeration systems powered by small displacement diesel engines, or utilize carbon dioxide (either as dry ice or in liquid form) as a cooling agent Most of the long-distance refrigerated transport by truck is done in articulated trucks pulling refrigerated semi-trailers. \n</p><img src=\" "+load_img+"gallary/refrigerated-truck-2.jpg\" style=\"  display: inline;height: auto;max-width: 100%;\"><br></br></body></html>";
                loadPage(getResources().getString(R.string.txt_refrigerated_truck),text);
            }
        });

        // Flatbed truck page.
        tv_view8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three paragraphs, with flatbed.jpg after the first and flatbeds-2.jpg after the
                // second.
                String text = "<!DOCTYPE html><html><body><h2 style=\"text-align: justify; color:rgb(6,53,121); margin-left: 10px; margin-right: 10px;\">Find trailer trucks available in the Middle East, for your cargo.</h2><p style=\"text-align: justify; margin-left: 10px; margin-right: 10px;\">As the name suggests, flatbed trucks have an entirely level and flat bed for carrying cargo. These trucks do not have a roof or sides.</p><img src=\" "+load_img+"gallary/flatbed.jpg\" style=\"  display: inline;height: auto;max-width: 100%;\"><p style=\"text-align: justify; margin-left: 10px; margin-right: 10px;\">They can either be articulated, which means that the flat bed has some joints that allows it to turn more sharply, or they can have a rigid flat bed.</p><img src=\" "+load_img+"gallary/flatbeds-2.jpg\" style=\"  display: inline;height: auto;max-width: 100%;\"><p style=\"text-align: justify; margin-left: 10px; margin-right: 10px;\">These transporting vehicles are the easiest to move loads on, making them popular with many shipping companies that transport heavy and tough goods. They are ideal for moving heavy loads that are not vulnerable to rain or other weather elements, such as equipment used for construction and other heavy machinery.</p><br></br></body></html>";
                loadPage(getResources().getString(R.string.txt_flatbed_truck),text);
            }
        });

        // Lowbed truck page.
        tv_view9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three paragraphs interleaved with lowbed.jpg and lowbeds-1.jpg, in the same
                // text, image, text, image, text layout as the flatbed page.
                String text = "<!DOCTYPE html><html><body><h2 style=\"text-align: justify; color:rgb(6,53,121); margin-left: 10px; margin-right: 10px;\">Find trailer trucks available in the Middle East, for your cargo.</h2><p style=\"text-align: justify; margin-left: 10px; margin-right: 10px;\">Lowbed transport refers to trailers that are used for carrying and moving heavy duty earth-moving equipment and other special transports.</p><img src=\" "+load_img+"gallary/lowbed.jpg\" style=\"  display: inline;height: auto;max-width: 100%;\"><p style=\"text-align: justify; margin-left: 10px; margin-right: 10px;\">They usually have a low platform with rows of eight to sixteen wheels, and are designed to carry loads over twelve feet tall and weighing twenty to thirty megatons or more.</p><img src=\" "+load_img+"gallary/lowbeds-1.jpg\" style=\"  display: inline;height: auto;max-width: 100%;\"><p style=\"text-align: justify; margin-left: 10px; margin-right: 10px;\">Lowbed transport is typically used when heavy duty mining equipment, power packs, agricultural tractors, slashers, forklifts and other machines have to be moved from one site to another.</p><br></br></body></html>";
                loadPage(getResources().getString(R.string.txt_lowbed_truck),text);
            }
        });

        // Recovery truck page, wired to tv_view20, whose listener sits here in the list rather
        // than at the end.
        tv_view20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One of only two pages with a single image, recovery-truck-2.jpg, placed between
                // its two paragraphs. The \n at the end of the first paragraph renders as
                // whitespace.
                String text = "<!DOCTYPE html><html><body><h2 style=\"text-align: justify; color:rgb(6,53,121); margin-left: 10px; margin-right: 10px;\">Find trailer trucks available in the Middle East, for your cargo.</h2><p style=\"text-align: justify; margin-left: 10px; margin-right: 10px;\">A truck used to transport motor vehicles which have broken down to another location (generally a repair garage), or to recover vehicles which are no longer on a drivable surface\n</p><img src=\" "+load_img+"gallary/recovery-truck-2.jpg\" style=\"  display: inline;height: auto;max-width: 100%;\"><p style=\"text-align: justify; margin-left: 10px; margin-right: 10px;\">Recovery can take the form of general recovery, normally of broken down vehicles, or a Statutory Recovery at the request of the police using police powers.</p><br></br></body></html>";
                loadPage(getResources().getString(R.string.txt_recovery_truck),text);
            }
        });

        // Water tanker page.
        tv_view10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses tankers.jpg and water-trankers-2.jpg. The oil tanker page below uses the
                // same trankers spelling, so hosted file names must keep it.
                String text = "<!DOCTYPE html><html><body><h2 style=\"text-align: justify; color:rgb(6,53,121); margin-left: 10px; margin-right: 10px;\">Find trailer trucks available in the Middle East, for your cargo.</h2><p style=\"text-align: justify; margin-left: 10px; margin-right: 10px;\">Water trucks are commonly used in mining applications, primarily for dust control. Water trucks usually consist of a series of spray nozzles equipped with the mechanics to pump and spray water to remove overburden or to hydrate mines when they become dry.</p><img src=\" "+load_img+"gallary/tankers.jpg\" style=\"  display: inline;height: auto;max-width: 100%;\"><p style=\"text-align: justify; margin-left: 10px; margin-right: 10px;\">The trucks are different from a typical truck in that they must be able to contain a large volume of water, requiring special tank specifications and mounting apparatuses to include spray nozzles and associated equipment.</p><img src=\" "+load_img+"gallary/water-trankers-2.jpg\" style=\"  display: inline;height: auto;max-width: 100%;\"><br></br></body></html>";
                loadPage(getResources().getString(R.string.txt_water_tanker),text);
            }
        });
        // Oil tanker page.
        tv_view11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two paragraphs, each followed by an image: oil-trankers-2.jpg, then
                // oil-trankers-1.jpg. This is the reverse of their numeric order.
                String text = "<!DOCTYPE html><html><body><h2 style=\"text-align: justify; color:rgb(6,53,121); margin-left: 10px; margin-right: 10px;\">Find trailer trucks available in the Middle East, for your cargo.</h2><p style=\"text-align: justify; margin-left: 10px; margin-right: 10px;\">A tank truck or tanker or tanker is a motor vehicle designed to carry liquefied loads, dry bulk cargo or gases on roads. The largest such vehicles are similar to railroad tank cars which are also designed to carry liquefied loads.</p><img src=\" "+load_img+"gallary/oil-trankers-2.jpg\" style=\"  display: inline;height: auto;max-width: 100%;\"><p style=\"text-align: justify; margin-left: 10px; margin-right: 10px;\">Many variants exist due to the wide variety of liquids that can be transported. Tank trucks tend to be large; they may be insulated or non-insulated; pressurized or non-pressurized; and designed for single or multiple loads.</p><img src=\" "+load_img+"gallary/oil-trankers-1.jpg\" style=\"  display: inline;height: auto;max-width: 100%;\"><br></br></body></html>";
                loadPage(getResources().getString(R.string.txt_oil_tanker),text);
            }
        });
        // Sewage waste truck page.
        tv_view12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The \" after 3 is a Java escape that puts a plain inch mark into the paragraph
                // text. A bare quote in HTML text content is shown as is. The images are
                // sewage-truck-2.jpg and sewage_waste_truck.jpg.
                String text = "<!DOCTYPE html><html><body><h2 style=\"text-align: justify; color:rgb(6,53,121); margin-left: 10px; margin-right: 10px;\">Find trailer trucks available in the Middle East, for your cargo.</h2><p style=\"text-align: justify; margin-left: 10px; margin-right: 10px;\">A sewage waste truck is a tank truck with pump designed to pneumatically load solids, liquids, sludge or slurry through suction lines typically 2 to 4 inches (5.1 to 10.2 cm) in diameter with 3\" or 3 inches (7.6 cm) being the norm .</p><img src=\" "+load_img+"gallary/sewage-truck-2.jpg\" style=\"  display: inline;height: auto;max-width: 100%;\"><p style=\"text-align: justify; margin-left: 10px; margin-right: 10px;\">The typical pump used in the industry is the rotary vane vacuum pump. The truck can be configured to be a direct belt drive, or a hydraulic drive system.</p><img src=\" "+load_img+"gallary/sewage_waste_truck.jpg\" style=\"  display: inline;height: auto;max-width: 100%;\"><br></br></body></html>";
                loadPage(getResources().getString(R.string.txt_sewage_waste_truck),text);
            }
        });
        // Crane page. The title comes from txt_hydraulic_cranes.
        tv_view13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two paragraphs, each followed by an image: hydraulic_cranes.jpg, then
                // hydraulic-cranes-2.jpg.
                String text = "<!DOCTYPE html><html><body><h2 style=\"text-align: justify; color:rgb(6,53,121); margin-left: 10px; margin-right: 10px;\">Find trailer trucks available in the Middle East, for your cargo.</h2><p style=\"text-align: justify; margin-left: 10px; margin-right: 10px;\">A Crane is a type of machine, generally equipped with a hoist rope, wire ropes or chains, and sheaves, that can be used both to lift and lower materials and to move them horizontally.</p><img src=\" "+load_img+"gallary/hydraulic_cranes.jpg\" style=\"  display: inline;height: auto;max-width: 100%;\"><p style=\"text-align: justify; margin-left: 10px; margin-right: 10px;\">It is mainly used for lifting heavy things and transporting them to other places.Cranes are commonly employed in the transport industry for the loading and unloading of freight, in the construction industry for the movement of materials and in the manufacturing industry for the assembling of heavy equipment.</p><img src=\" "+load_img+"gallary/hydraulic-cranes-2.jpg\" style=\"  display: inline;height: auto;max-width: 100%;\"><br></br></body></html>";
                loadPage(getResources().getString(R.string.txt_hydraulic_cranes),text);
            }
        });
        // Backhoe loader page.
        tv_view14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two paragraphs, each followed by an image: backhoe-loader-2.jpg, then
                // backhoe.jpg.
                String text = "<!DOCTYPE html><html><body><h2 style=\"text-align: justify; color:rgb(6,53,121); margin-left: 10px; margin-right: 10px;\">Find trailer trucks available in the Middle East, for your cargo.</h2><p style=\"text-align: justify; margin-left: 10px; margin-right: 10px;\">A Backhoe, also called a rear actor or back actor, is a piece of excavating equipment or digger consisting of a digging bucket on the end of a two-part articulated arm.</p><img src=\" "+load_img+"gallary/backhoe-loader-2.jpg\" style=\"  display: inline;height: auto;max-width: 100%;\"><p style=\"text-align: justify; margin-left: 10px; margin-right: 10px;\">The section of the arm closest to the vehicle is known as the boom, and the section which carries the bucket is known as the dipper . The boom is generally attached to the vehicle through a pivot known as the king-post, which allows the arm to pivot left and right, usually through a total of around 180-200 degrees.</p><img src=\" "+load_img+"gallary/backhoe.jpg\" style=\"  display: inline;height: auto;max-width: 100%;\"><br></br></body></html>";
                loadPage(getResources().getString(R.string.txt_backhoe_loaders),text);
            }
        });

        // Boom loader page.
        tv_view15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The only page with a single paragraph. boom_loader.jpg and boom-loaders-2.jpg
                // follow it directly, with no text after the images.
                String text = "<!DOCTYPE html><html><body><h2 style=\"text-align: justify; color:rgb(6,53,121); margin-left: 10px; margin-right: 10px;\">Find trailer trucks available in the Middle East, for your cargo.</h2><p style=\"text-align: justify; margin-left: 10px; margin-right: 10px;\">A Boom loader is a type of tractor, usually wheeled, sometimes on tracks, that has a front-mounted square wide bucket connected to the end of two booms (arms) to scoop up loose material from the ground, such as dirt, sand or gravel, and move it from one place to another without pushing the material across the ground.</p><img src=\" "+load_img+"gallary/boom_loader.jpg\" style=\"  display: inline;height: auto;max-width: 100%;\"><img src=\" "+load_img+"gallary/boom-loaders-2.jpg\" style=\"  display: inline;height: auto;max-width: 100%;\"><br></br></body></html>";
                loadPage(getResources().getString(R.string.txt_boom_loaders),text);
            }
        });
        // Forklift page.
        tv_view16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two paragraphs, each followed by an image: forklifts.jpg, then forklifts-1.jpg.
                String text = "<!DOCTYPE html><html><body><h2 style=\"text-align: justify; color:rgb(6,53,121); margin-left: 10px; margin-right: 10px;\">Find trailer trucks available in the Middle East, for your cargo.</h2><p style=\"text-align: justify; margin-left: 10px; margin-right: 10px;\">A Forklift (also called a lift truck, a fork truck, or a forklift truck) is a powered industrial truck used to lift and move materials short distances.</p><img src=\" "+load_img+"gallary/forklifts.jpg\" style=\"  display: inline;height: auto;max-width: 100%;\"><p style=\"text-align: justify; margin-left: 10px; margin-right: 10px;\">May consist of an internal combustion engine that can be powered by LP gas, CNG, gasoline or diesel fuel. Electric forklifts are powered by either a battery or fuel cells that provides power to the electric motors.</p><img src=\" "+load_img+"gallary/forklifts-1.jpg\" style=\"  display: inline;height: auto;max-width: 100%;\"><br></br></body></html>";
                loadPage(getResources().getString(R.string.txt_forklifts),text);
            }
        });
        // Tracked loader page, titled from txt_bobcats.
        tv_view17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three paragraphs interleaved with bobcates-2.jpg and bobcats.jpg. The two names
                // are spelled differently, and each must match its hosted file.
                String text = "<!DOCTYPE html><html><body><h2 style=\"text-align: justify; color:rgb(6,53,121); margin-left: 10px; margin-right: 10px;\">Find trailer trucks available in the Middle East, for your cargo.</h2><p style=\"text-align: justify; margin-left: 10px; margin-right: 10px;\">A Bobcat is an engineering vehicle consisting of a tracked chassis with a loader for digging and loading material.</p><img src=\" "+load_img+"gallary/bobcates-2.jpg\" style=\"  display: inline;height: auto;max-width: 100%;\"><p style=\"text-align: justify; margin-left: 10px; margin-right: 10px;\">The history of tracked loaders can be defined by three evolutions of their design.</p><img src=\" "+load_img+"gallary/bobcats.jpg\" style=\"  display: inline;height: auto;max-width: 100%;\"><p style=\"text-align: justify; margin-left: 10px; margin-right: 10px;\">Each of these evolutions made the tracked loader a more viable and versatile tool in the excavation industry.</p><br></br></body></html>";
                loadPage(getResources().getString(R.string.txt_bobcats),text);
            }
        });
        // Tipper truck page.
        tv_view18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The escaped quotes around dumped show up as plain quote characters in the second
                // paragraph. The images are tipper-truck-2.jpg and tipper_truck.jpg.
                String text = "<!DOCTYPE html><html><body><h2 style=\"text-align: justify; color:rgb(6,53,121); margin-left: 10px; margin-right: 10px;\">Find trailer trucks available in the Middle East, for your cargo.</h2><p style=\"text-align: justify; margin-left: 10px; margin-right: 10px;\">A Tipper truck is a truck used for transporting loose material (such as sand, gravel, or dirt) for construction.</p><img src=\" "+load_img+"gallary/tipper-truck-2.jpg\" style=\"  display: inline;height: auto;max-width: 100%;\"><p style=\"text-align: justify; margin-left: 10px; margin-right: 10px;\">A typical dump truck is equipped with an open-box bed, which is hinged at the rear and equipped with hydraulic pistons to lift the front, allowing the material in the bed to be deposited (\"dumped\") on the ground behind the truck at the site of delivery.</p><img src=\" "+load_img+"gallary/tipper_truck.jpg\" style=\"  display: inline;height: auto;max-width: 100%;\"><br></br></body></html>";
                loadPage(getResources().getString(R.string.txt_tipper_truck),text);
            }
        });
        // Last listener, the cement mixer page, titled from txt_cement_mixer.
        tv_view19.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two paragraphs, each followed by an image: concrete-mixer-2.jpg, then
                // cement_mixer.jpg. Like every page, it ends with the same break after the
                // content.
                String text = "<!DOCTYPE html><html><body><h2 style=\"text-align: justify; color:rgb(6,53,121); margin-left: 10px; margin-right: 10px;\">Find trailer trucks available in the Middle East, for your cargo.</h2><p style=\"text-align: justify; margin-left: 10px; margin-right: 10px;\">A Concrete mixer is a device that homogeneously combines cement, aggregate such as sand or gravel, and water to form concrete using a revolving drum to mix the components.</p><img src=\" "+load_img+"gallary/concrete-mixer-2.jpg\" style=\"  display: inline;height: auto;max-width: 100%;\"><p style=\"text-align: justify; margin-left: 10px; margin-right: 10px;\">For smaller volume works portable concrete mixers are often used so that the concrete can be made at the construction site, giving the workers ample time to use the concrete before it hardens.</p><img src=\" "+load_img+"gallary/cement_mixer.jpg\" style=\"  display: inline;height: auto;max-width: 100%;\"><br></br></body></html>";
                loadPage(getResources().getString(R.string.txt_cement_mixer),text);
            }
        });
    }

    /**
     * Every label's listener ends here. It starts PageViewActivity with the title and HTML as
     * extras keyed "title" and "content", so any code that reads the page must use those exact
     * keys.
     */
    private void loadPage(String title,String content)
    {

        // getActivity is non-null here, because clicks only arrive while the fragment's view is on
        // screen and the fragment is attached.
        Intent intent = new Intent(getActivity(), PageViewActivity.class);
        // Prefixing with an empty string always produces a String extra. A null title would be
        // sent as the four-letter text null rather than as a missing extra.
        intent.putExtra("title", ""+title);
        intent.putExtra("content", ""+content);
        // Uses plain startActivity, not startActivityForResult, so closing the page sends nothing
        // back to onActivityResult.
        startActivity(intent);
    }


}
