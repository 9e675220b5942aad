6
big
cold
fast
good
hot
new
