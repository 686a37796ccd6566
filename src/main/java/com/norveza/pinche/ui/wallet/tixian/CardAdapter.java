/*
 * Adapts a list of BankCard objects to ListView rows and adds one extra row at the end for adding
 * a card. getView picks the row type by position. It fills a card row with the bank name, a masked
 * number, the picture text and the type, and passes clicks to the onCardItemClickedListener the
 * owner sets. The list is kept by reference, so the rows show whatever the owner's list holds.
 */
package com.norveza.pinche.ui.wallet.tixian;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norveza.pinche.R;
import com.norveza.pinche.beans.BankCard;

import java.util.List;

public class CardAdapter extends BaseAdapter {
    private List<BankCard> bankCardList;
    Resources resources;
    /**
     * Keeps the caller's list itself rather than a copy, and fetches Resources once for the row
     * backgrounds.
     */
    public CardAdapter(Context context, List<BankCard> bankCards) {
        mInflater = LayoutInflater.from(context);
        bankCardList = bankCards;
        resources = context.getResources();
    }

    @Override
    public int getCount() {
        // The extra slot is the add-card row. With 2 cards the count is 3: positions 0 and 1 are
        // cards and position 2 is the add row.
        return bankCardList.size()+1;
    }

    @Override
    public Object getItem(int position) {
        return bankCardList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        // The position equal to the list size is the trailing add-card row, and its click only
        // calls onAddCardItemClicked.
        if (position == bankCardList.size()) {
            view = mInflater.inflate(R.layout.card_empty_item, null);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onAddCardItemClicked();
                    }
                }
            });
        } else {
            CardViewHolder cardViewHolder = new CardViewHolder();
            view = mInflater.inflate(R.layout.card_item, null);
            cardViewHolder.cardName = (TextView) view.findViewById(R.id.card_bank_name);
            cardViewHolder.cardType = (TextView) view.findViewById(R.id.card_type);
            cardViewHolder.cardPic = (TextView) view.findViewById(R.id.card_pic);
            cardViewHolder.cardNumber = (TextView) view.findViewById(R.id.card_number);
            view.setTag(cardViewHolder);

            BankCard bankCard = bankCardList.get(position);
            cardViewHolder.cardName.setText(bankCard.getBank());
            String number=bankCard.getBankCard();
            // Only the last four characters are shown, so a number ending in 2233 displays as ****
            // **** **** 2233.
            number=number.substring(number.length() - 4, number.length());
            cardViewHolder.cardNumber.setText("**** **** **** "+number);
            cardViewHolder.cardPic.setText(bankCard.getBankNamePic());
            cardViewHolder.cardType.setText(bankCard.getBankType());

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The final position captured here is the index the listener uses against
                        // the same list the owner holds.
                        onItemClickListener.onCardItemClicked(position);
                    }
                }
            });
            // Row backgrounds alternate by position: 0 is red, 1 is blue, 2 is red.
            if (position % 2 == 1) {
                view.setBackgroundDrawable(resources.getDrawable(R.drawable.bank_bg_blue));
            } else {
                view.setBackgroundDrawable(resources.getDrawable(R.drawable.bank_bg_red));
            }
        }
        return view;
    }

    private class CardViewHolder {
        TextView cardName;
        TextView cardType;
        TextView cardPic;
        TextView cardNumber;
    }

    private LayoutInflater mInflater;

    /**
     * Stays null until setOnItemClickListener is called, and clicks do nothing while it is null.
     */
    onCardItemClickedListener onItemClickListener;

    public void setOnItemClickListener(onCardItemClickedListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Holds one callback for each row kind: the add-card row, and a card row given with its index.
     */
    interface onCardItemClickedListener {
        void onAddCardItemClicked();

        void onCardItemClicked(int position);
    }
}
