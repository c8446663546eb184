/*
 * Builds three fixed HTML pages and opens each one in PageViewActivity when its row on the screen
 * is tapped. onCreateView inflates the layout into mView, and onActivityCreated then calls init,
 * which depends on mView already being set. init reads a stored base address, splices it into the
 * image sources while concatenating the three HTML strings, and only then attaches the click
 * listeners. Each listener hands a title and its HTML string to loadPage, which passes both to the
 * next activity as Intent extras.
 */
package com.pelvenor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelvenor.PageViewActivity;
import com.pelvenor.R;
import com.pelvenor.globle.Consts;
import com.pelvenor.globle.Preferences;
import com.pelvenor.navdrawer.BaseFragment;

public class AboutUsFragment extends BaseFragment {
    /**
     * Root view kept from onCreateView; init finds the three rows inside it, so init is only valid
     * after inflation.
     */
    View mView;

    Bundle bundle;
    LinearLayout ll_our_service, ll_our_team, ll_testimonial;
    /**
     * HTML bodies for the three pages, each built once in init before any listener exists, so
     * every tap sees the finished string.
     */
    String our_service = "", our_team = "", testimonials = "";
    /**
     * Prefix placed in front of relative image paths such as "about/3.jpg" or "team/1.png"; it is
     * read from preferences in init.
     */
    String load_img="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        mView = inflater.inflate(R.layout.fragment_aboutus, container, false);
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
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so mView is already inflated when init looks up the rows.
        init();
    }

    public void init() {
        bundle = this.getArguments();

        // Must be read before the strings below are built, since concatenation copies its current
        // value; a later change to the preference is not picked up until init runs again.
        load_img= Preferences.getPreference(activity, Consts.BASE_VALUE_TX);

        // These ids must exist in fragment_aboutus, otherwise findViewById returns null and the
        // setOnClickListener calls further down throw.
        ll_our_service = (LinearLayout) mView.findViewById(R.id.ll_our_service);
        ll_our_team = (LinearLayout) mView.findViewById(R.id.ll_our_team);
        ll_testimonial = (LinearLayout) mView.findViewById(R.id.ll_testimonial);
        // Page for the service row: a heading, four paragraphs and the image "about/3.jpg" shown
        // twice. The image path is appended directly to load_img with no separator added, so
        // load_img must end with one for the path to resolve.
        our_service = "<!DOCTYPE html>" +
                "<html>" +
                "<body>" +

                "<h2 style=\"text-align: justify; color:rgb(6,53,121); margin-left: 10px; margin-right: 10px;\">Find Container Trucks available in the Middle East.</h2>" +
                "<p style=\"text-align: justify; margin-left: 10px; margin-right: 10px;\">Container trucks are commonly used freight transport vehicles in the form of a standardized and reusable steel container loaded on a truck. These boxes will travel on ships and then can be hauled by a truck, trailer or other transport without having to unload or reload the cargo it contains. Container lengths can vary from eight feet to nearly sixty feet but most commonly used are 40 feet and 20 feet length. Their heights can range from eight feet to a little over nine feet. There are millions of containers available across the world, suited to all types of cargo. These boxes can be fitted to a flatbed truck or trailer or to an lighter structure called skeleton trailer. The containers, always has to be secured by twist lock with the help of brackets and they may have barn doors or roll-up doors for easy access. The volume capacities of containers can range from anywhere between 33 cubic meters to 76 cubic meters or even more for the open top containers.</p>" +
                "" + "<img src=\" " + load_img + "about/3.jpg\" style=\"  display: inline;height: auto;max-width: 100%;\">" +
                "<br>" + "</br>" +


                "<p style=\"text-align: justify; margin-left: 10px; margin-right: 10px;\"><b>If you need a truck for your load</b> then cargonet.example is without a doubt one of the easiest and more reliable ways for you to find a company to move your load. Unlike trying to source a truck and driver yourself there will be no fuss or hassle and you can be assured that we will be able to present you with lots of different shipping companies suitable for you. By being able to use an online service it means you're not having to contact several different shipping companies, getting different quotes, having to compare them and work out which is best. By using our platform you can see all this information instantly! </p>" +


                "<p style=\"text-align: justify; margin-left: 10px; margin-right: 10px;\"><b>cargonet.example are experts in our field</b> and we're happy to provide an excellent platform for you to find the right shipping company. All you have to is search for the shipping company you need and then you can arrange your shipping with them. Alternatively you can sign up and let the shipping companies look for you. This gives you time to focus on your business and other things in your life. Once the shipping company you have chosen has collected your load you can be confident that it will get to it's destination on time this gives you time and peace of mind. </p>" +

                "<p style=\"text-align: justify; margin-left: 10px; margin-right: 10px;\"><b>We serve several countries in the area</b> such as Bahrain, Jordan, Oman, Qatar, Saudi Arabia and more. We will be able to provide you with many different shipping companies who also cover these areas meaning your cargo can get moving as soon as you need it to. The great thing about cargonet.example is that you will know which truck and driver you are using and when it comes to needing to find a truck again you can go with the same shipping company. This gives you consistency which is important in any business transaction. Our online exchange area is easy to use and we have support on hand should you have any questions for us or need to make any changes to your request.</p>" +
                "" + "<img src=\" " + load_img + "about/3.jpg " + "\" style=\"  display: inline;height: auto;max-width: 100%;\">" +
                "<br>" + "</br>" +

                "</body>" +
                "</html>";


        // Page for the team row: purpose paragraphs, then two centered images, "team/1.png" and
        // "team/2.png", each followed by a name heading.
        our_team = "<!DOCTYPE html>" +
                "<html>" +
                "<body>" +
                "<h1 align=\"left\">" + "<strong style=\"text-align: justify; color:rgb(6,53,121); margin-left: 10px; margin-right: 5px;\">TEAM PURPOSE</strong>" + "</h1>" +


                "<p style=\"text-align: justify; margin-left: 10px; margin-right: 10px;\">Our team is formed by skilled and experienced professionals, all sharing the same vision.</p>\n" +
                "<p style=\"text-align: justify; margin-left: 10px; margin-right: 10px;\">AtCargoNet, we serve the transportation industry to best of our abilities to foster the profitable, safe, secure transportation of goods and services for the customers.</p>\n" +
                "<p style=\"text-align: justify; margin-left: 10px; margin-right: 10px;\"><b>We at</b> Cargonet are committed to our self, Customers, Employees and Partners to provide best in class transportation solutions. Haulhub.example enables transporters and customers to meet their business objectives effectively. We aim at achieving highest standards of work for our customers. Our commitment to excellence will help the transportation industries and customers achieve financial growth and prosperity.</p>\n" +

                "<h1 style=\"text-align:center; color:rgb(6,53,121);\"><span>Our Best Team</span></h1>" +
                "<center>" + "<img src=\" " + load_img + "team/1.png " + "\" style=\" display: inline;height: auto;max-width: 100%;\">" + " </img>" + "</center>" +
                "<center>" + "<h3 style=\"text-align:center;\">Robin Hale</h3>" + "</center>\n" +

                "<center>" + "<img src=\" " + load_img + "team/2.png " + "\" style=\" display: inline;height: auto;max-width: 100%;\">" + " </img>" + "</center>" +
                "<center>" + "<h3 style=\"text-align:center;\">Casey Lane</h3>" + "</center>" +

                "</body>" +
                "</html>";

        // Despite the field name, this string is opened under the title "About Us"; it holds four
        // paragraphs and the image "about/2.jpg".
        testimonials = "<!DOCTYPE html>" +
                "<html>" +
                "<body>" +
                "<h2 align=\"left\">" + "<strong style=\"text-align: justify; color:rgb(6,53,121); margin-left: 10px; margin-right: 10px;\">About Cargonet.example</strong>" + "</h2>" +

                "<p style=\"text-align: justify; margin-left: 10px; margin-right: 10px;\">Our service is aimed for the brokers / transporters / logistics heads / delivery heads to make the use of technology. This service will help to get the movement of the vehicle and material efficiently. We will provide information to the registered users about the availability of the load and availability of vehicles in the city. We have fully operational services. In this facility all registrations are verified and then displayed on the site or forwarded to the registered users. This service is for the better utilization of the vehicle capacity and better vehicle availability to the customer.</p>\n" +

                "<p style=\"text-align: justify; margin-left: 10px; margin-right: 10px;\"><b>CARGONET</b> improves productivity by reducing the time it takes to search for loads or trucks by using a state of the art filtered email notification system and eliminating non-relevant services (Links) and animated ads that tend to clutter most freight matching load board services.</p>\n" +

                "<p style=\"text-align: justify; margin-left: 10px; margin-right: 10px;\">We help connecting transporters, truck drivers, customers and other related entities. Simplicity, speed and efficiency drive your business and this is our focus as well. We allow the users to share the information for expansion of services to the customers by providing the better rates and vehicles.</p>\n" +

                "<p style=\"text-align: justify; margin-left: 10px; margin-right: 10px;\"><b>CARGONET</b> has policies to retain all our customers, service providers and transporters with our excellence of service. We help all people associated with the community to head for better profitability in their own business. We do right things with all best ethical practices for the benefit of transporter and customer community.</p>\n" +
                "" + "<img src=\" " + load_img + "about/2.jpg " + "\" style=\"  display: inline;height: auto;max-width: 100%;\">" +
                "<br>" + "</br>" +

                "</body>" +
                "</html>";

        // Listeners are attached only after all three strings are complete; each one reads the
        // field at click time, so reassigning a string later would change what that row opens.
        ll_our_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadPage("Our Service", "" + our_service);
            }
        });

        ll_our_team.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadPage("Our Team", "" + our_team);
            }
        });

        ll_testimonial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row with id ll_testimonial opens the testimonials string under the title
                // "About Us".
                loadPage("About Us", "" + testimonials);
            }
        });
    }

    /**
     * Sends the page to PageViewActivity as two String extras keyed "title" and "content"; the
     * receiving activity must read these same keys. The "" + prefix turns a null argument into the
     * text "null" instead of a null extra.
     */
    private void loadPage(String title, String content) {
        Intent intent = new Intent(getActivity(), PageViewActivity.class);
        intent.putExtra("title", "" + title);
        intent.putExtra("content", "" + content);
        startActivity(intent);
    }
}
